/*
 * Runs WebActivity under Robolectric from an intent and checks what it does with it. With a "url"
 * extra, the WebView loads that page with JavaScript, overview mode, wide viewport and zoom turned
 * on, under a ScaledWebViewClient that leaves links to the WebView. With no URL, nothing loads,
 * but the banner still makes its one request. Downloads open in a viewer only when some app can
 * take them. The menu shares, rates and goes home.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zentabex.hd4kiptvplayervideoslist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "http://127.0.0.1/guide.html";

    /**
     * setup() takes the activity through create, start and resume with the given intent, so its
     * views and extras are ready when this returns.
     */
    private WebActivity start(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private WebActivity startWithPage() {
        // "url" is the extra key that the first test shows WebActivity loads.
        return start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", PAGE));
    }

    @Test
    public void loadsTheUrlExtraWithItsSettings() {
        WebActivity activity = startWithPage();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        // These getters read back what the activity set on the WebView's settings.
        assertTrue(settings.getJavaScriptEnabled() && settings.getLoadWithOverviewMode() && settings.getUseWideViewPort());
        assertTrue(settings.supportZoom() && settings.getBuiltInZoomControls() && settings.getDisplayZoomControls());
        assertTrue(shadow.getWebViewClient() instanceof ScaledWebViewClient);
        // False means the client lets the WebView load the next page itself instead of handing it
        // elsewhere.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next.html"));
    }

    @Test
    public void withoutAUrlNothingLoadsButTheBannerIsSetUp() {
        WebActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // Exactly one banner request happens even though no page was loaded.
        assertEquals(1, activity.getBannerView().loads);
    }

    @Test
    public void aDownloadGoesToAViewerWhenOneCanTakeIt() {
        WebActivity activity = startWithPage();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // Calls the download listener that WebActivity registered on its WebView, with the URL and
        // mimetype of a playlist file.
        web.getDownloadListener().onDownloadStart("http://127.0.0.1/list.m3u", "agent", "", "audio/x-mpegurl", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/list.m3u", view.getDataString());

        // With activity checking on, Robolectric's startActivity throws when no app resolves the
        // intent. The asserts below show WebActivity handles that case: it starts nothing and
        // stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web.getDownloadListener().onDownloadStart("http://127.0.0.1/other.m3u", "agent", "", "audio/x-mpegurl", 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuSharesRatesAndGoesHome() {
        WebActivity activity = startWithPage();
        // Registers an app that answers ACTION_SEND for text, so the share intent can resolve.
        Apps.install("com.example.share", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.str_share_app_url),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate)));
        // With no store app installed, rating falls back to an intent whose data is the app's web
        // URL.
        assertEquals(activity.getString(R.string.str_app_url), shadowOf(activity).getNextStartedActivity().getDataString());

        String rateUrl = activity.getString(R.string.str_rate_intent_url);
        // Once a store package handles the rate URL, rating targets that package's activity
        // directly and adds FLAG_ACTIVITY_NEW_TASK.
        Apps.install("com.android.vending", new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.Main"), store.getComponent());
        assertEquals(rateUrl, store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // android.R.id.home is the action bar's up button, and choosing it finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
