/*
 * Exercises the main screen: the grid of a promo slider over nineteen playlist categories,
 * category and slide clicks, the rate and share menu entries, the rate prompt and the storage
 * permission flow. Every test builds a fresh MobMainActivity through Robolectric, reads the
 * intents it starts from the activity shadow in order, and drives dialogs by clicking their
 * buttons and idling the main looper so posted work runs.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.zentabex.hd4kiptvplayervideoslist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MobMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // the rate library and Glide keep the first application they were given for the process
        ReflectionHelpers.setStaticField(hotchemi.android.rate.AppRate.class, "singleton", null);
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
    }

    private MobMainActivity start() {
        return Robolectric.buildActivity(MobMainActivity.class).setup().get();
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest permission dialog (the rate prompt may show after it). */
    private static AlertDialog permissionDialog() {
        // Keeps the last AlertDialog in shown order and skips other dialog types; returns null
        // when none was shown.
        AlertDialog latest = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) latest = (AlertDialog) dialog;
        }
        return latest;
    }

    /**
     * Each call consumes one started intent, so successive calls walk the starts in order and
     * return null once they run out.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithPromoHeaderAndNineteenCategories() throws InterruptedException {
        MobMainActivity activity = start();
        assertTrue(activity.getApplication() instanceof MultiFlashApp);
        GridView grid = activity.findViewById(R.id.gridview);
        // Twenty adapter positions: 0 is the slider header and 1 to 19 are the categories.
        assertEquals(20, grid.getAdapter().getCount());

        SliderLayout slider = grid.getAdapter().getView(0, null, grid).findViewById(R.id.slider_header);
        SliderAdapter slides = ReflectionHelpers.getField(slider, "mSliderAdapter");
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < slides.getCount(); i++) {
            titles.add(slides.getSliderView(i).getDescription());
        }
        // Four slides; the titles go into a set so the check does not depend on slide order.
        assertEquals(4, slides.getCount());
        assertTrue(titles.contains("Torchlight against Cancer"));

        for (int row = 1; row < 20; row++) {
            View view = grid.getAdapter().getView(row, null, grid);
            // Row r shows the string named p_(r-1), looked up by name: row 1 uses p_0, row 19 uses
            // p_18.
            int title = activity.getResources().getIdentifier("p_" + (row - 1), "string", activity.getPackageName());
            assertEquals(activity.getString(title), ((TextView) view.findViewById(R.id.textView)).getText().toString());
        }
        ImageView germany = grid.getAdapter().getView(3, null, grid).findViewById(R.id.imageView);
        // Waits up to 50 times 100 ms for Glide to set the image of row 3, which uses drawable de.
        for (int i = 0; i < 50 && germany.getDrawable() == null; i++) {
            Thread.sleep(100); // Glide decodes on its own threads
            idle();
        }
        // 0xF8FCF8 keeps the top 5, 6 and 5 bits of red, green and blue, the bits RGB_565 stores,
        // so the comparison ignores the low bits it drops.
        int rgb565 = 0xF8FCF8; // Glide decodes as RGB_565
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.de).getPixel(1, 1) & rgb565,
                ((GlideBitmapDrawable) germany.getDrawable()).getBitmap().getPixel(1, 1) & rgb565);
    }

    @Test
    public void tappingACategoryOpensItsPlaylistsThenTheInterstitial() {
        MobMainActivity activity = start();
        MultiFlashApp app = (MultiFlashApp) activity.getApplication();
        // Marked loaded so that a category tap is expected to show it.
        app.getInterstitialAd().loaded = true;
        GridView grid = activity.findViewById(R.id.gridview);

        // Position 3 opens the download screen with that category's two playlist URLs joined by
        // '#'.
        grid.performItemClick(null, 3, 3);
        Intent intent = next(activity);
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://playlists.example/free_iptv_germany.m3u#https://playlists.example/free_germany.m3u",
                intent.getStringExtra("url"));
        assertEquals(1, app.getInterstitialAd().shows);

        activity.openPlaylistDownload(17);
        assertEquals(activity.getString(R.string.u_world), next(activity).getStringExtra("url"));

        ShadowLog.clear();
        // Index 20 has no playlist: nothing starts, the interstitial still shows, and the
        // exception is logged under the Crashlytics tag instead of escaping.
        activity.openPlaylistDownload(20);
        assertNull(next(activity));
        assertEquals(2, app.getInterstitialAd().shows);
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable instanceof ArrayIndexOutOfBoundsException);
    }

    @Test
    public void clickingASlideOpensItsStoreLink() {
        MobMainActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridview);
        SliderLayout slider = grid.getAdapter().getView(0, null, grid).findViewById(R.id.slider_header);
        SliderAdapter slides = ReflectionHelpers.getField(slider, "mSliderAdapter");
        for (int i = 0; i < slides.getCount(); i++) {
            BaseSliderView slide = slides.getSliderView(i);
            if (slide.getDescription().equals("Bible songs with Lyrics App")) {
                slide.getView().performClick();
            }
        }
        // Each slide opens a store details URI for the package it promotes.
        assertEquals("market://details?id=com.example.promotwo", next(activity).getDataString());
    }

    @Test
    public void rateOpensTheStoreAppElseAnyViewerElseAToast() {
        MobMainActivity activity = start();
        String rateUrl = activity.getString(R.string.str_rate_intent_url);

        // With no store app installed, rate falls back to a plain VIEW intent without a component,
        // so any viewer can handle it.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate)));
        Intent viewer = next(activity);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(rateUrl, viewer.getDataString());
        assertNull(viewer.getComponent());

        Apps.install("com.android.vending", new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
        // Once a store package resolves the URL, a null argument still opens the default rate URL,
        // now pinned to that package's component and started in a new task.
        activity.openRateUrl(null);
        Intent store = next(activity);
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.Main"), store.getComponent());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // checkActivities makes a start with no resolving handler throw, which the activity turns
        // into the toast instead of a start.
        shadowOf(app).checkActivities(true);
        activity.openRateUrl("market://details?id=com.example.none");
        assertNull(next(activity));
        assertEquals("Thanks!. But Google Play could not be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserOnlyWhenSomethingCanShare() {
        MobMainActivity activity = start();
        // The menu item counts as handled even when nothing can share and no chooser starts.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertNull(next(activity));

        Apps.install("com.example.share", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose text is the share URL string.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.str_share_app_url), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePromptShowsOnTheSecondLaunchAndItsRateButtonOpensTheRateUrl() {
        // The rate prompt waits for the second launch: the first start shows no dialog.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MobMainActivity activity = start();
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        // The neutral button opens nothing.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(next(activity));

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String rateUrl = activity.getString(R.string.str_rate_intent_url);
        Set<String> opened = new HashSet<>(); // the library opens its own store page too
        for (Intent intent; (intent = next(activity)) != null; ) opened.add(intent.getDataString());
        assertTrue(opened.contains(rateUrl));
    }

    @Test
    public void withoutStoragePermissionADialogAsksBeforeRequesting() {
        MobMainActivity activity = start();
        // Without the permission the screen explains first: the dialog shows need_per_msg and no
        // request has been made yet.
        AlertDialog dialog = permissionDialog();
        assertEquals(activity.getString(R.string.need_per_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The negative button only closes the dialog; still no request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        MobMainActivity again = start();
        // A new screen asks again, and its positive button makes the system request with code 100.
        permissionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(100, shadowOf(again).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);

        // A denied answer to request 100 ends in a toast.
        again.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionIsRequestedDirectlyUntilSettingsWereOpened() {
        grantStorage();
        MobMainActivity activity = start();
        // With the permission already granted no dialog appears and the request goes out directly
        // with code 100.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Returning from settings with request code 101 stores true under the permission's name in
        // the IPTVPREFER preferences.
        activity.onActivityResult(101, Activity.RESULT_OK, null);
        assertTrue(app.getSharedPreferences("IPTVPREFER", Context.MODE_PRIVATE)
                .getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false));

        // With that flag set the dialog returns, and its positive button now opens this app's
        // details page in settings for result 101 instead of requesting, together with the
        // need_per_os toast.
        MobMainActivity withFlag = start();
        AlertDialog dialog = permissionDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(withFlag).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(101, settings.requestCode);
        assertEquals(activity.getString(R.string.need_per_os), ShadowToast.getTextOfLatestToast());
    }
}
