/*
 * Drives each ad path by calling the SDK listeners directly with a no-ad or an ad answer, then
 * checks the visibility, counters and settings the screens and the app leave behind. The banner
 * tests share one script: Smaato fails twice, an AerServ banner is added to the ad container and
 * shown once it loads, and a later Smaato fill hides it again. The other tests cover the native
 * ad, the application's interstitial, AdColony setup and fills, and the chain from a MoPub
 * rewarded video to a Smaato video and then a Smaato interstitial.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyZone;
import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServEvent;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.smaato.soma.BannerView;
import com.smaato.soma.o;
import com.smaato.soma.s;
import com.zentabex.hd4kiptvplayervideoslist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final s NO_AD = () -> o.NO_AD_AVAILABLE;
    private static final s AD = () -> o.NO_ERROR;

    /**
     * Every banner screen must use the default size, the same publisher and ad space ids, register
     * the screen itself as listener, enable auto reload and location updates, and start exactly
     * one load.
     */
    private static void assertBannerSetUp(BannerView banner, Object listener) {
        assertEquals(com.smaato.soma.b_2.DEFAULT, banner.getAdSettings().dimension);
        assertEquals(1100013695L, banner.getAdSettings().publisherId);
        assertEquals(130231946L, banner.getAdSettings().adSpaceId);
        assertSame(listener, banner.listener);
        assertTrue(banner.getAutoReloadEnabled() && banner.getLocationUpdateEnabled());
        assertEquals(1, banner.loads);
    }

    /** Smaato fails twice, AerServ reports, then Smaato delivers; returns the AerServ banner. */
    private static AerServBanner playBannerAnswers(BannerView banner, ViewGroup container) {
        // After two no-ad answers the container holds the Smaato banner at index 0 and an added
        // AerServ banner at index 1, and show has been called once per failure, so 2.
        banner.listener.a(banner, NO_AD);
        banner.listener.a(banner, NO_AD);
        assertEquals(2, container.getChildCount());
        AerServBanner aerServ = (AerServBanner) container.getChildAt(1);
        assertEquals(MobMainActivity.Companion.dpToPx(320), aerServ.getLayoutParams().width);
        assertEquals(MobMainActivity.Companion.dpToPx(50), aerServ.getLayoutParams().height);
        assertEquals(2, aerServ.shows);
        assertEquals(View.INVISIBLE, aerServ.getVisibility());

        // A failure event leaves the AerServ banner invisible; only its own successful load
        // reveals it.
        aerServ.config.listener.onAerServEvent(AerServEvent.AD_FAILED, null);
        assertEquals(View.INVISIBLE, aerServ.getVisibility());
        // A loaded AerServ ad swaps the two, so only one banner occupies the 320 by 50 dp slot at
        // a time.
        aerServ.config.listener.onAerServEvent(AerServEvent.AD_LOADED, null);
        assertEquals(View.VISIBLE, aerServ.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        // A Smaato fill reverses the swap, so the fallback does not stay on screen once Smaato
        // recovers.
        banner.listener.a(banner, AD);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, aerServ.getVisibility());
        return aerServ;
    }

    @Test
    public void mainScreenBannerFallsBackToAerServAndReloadsTheNativeAd() {
        ActivityController<MobMainActivity> screen = Robolectric.buildActivity(MobMainActivity.class).setup();
        MobMainActivity activity = screen.get();
        BannerView banner = activity.findViewById(R.id.adview);
        assertBannerSetUp(banner, activity);
        playBannerAnswers(banner, activity.findViewById(R.id.ad_container));
        // One native load at setup plus one per banner answer: the script sends three answers, two
        // failures and one fill, so 1 + 3 = 4.
        assertEquals(1 + 3, activity.getNativeAd().loads);
        screen.destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void webScreenBannerFallsBackToAerServ() {
        ActivityController<WebActivity> screen = Robolectric.buildActivity(WebActivity.class).setup();
        BannerView banner = screen.get().getBannerView();
        assertBannerSetUp(banner, screen.get());
        // The web screen keeps its own reference to the AerServ banner, which must be the one the
        // script found in the container.
        assertSame(playBannerAnswers(banner, screen.get().findViewById(R.id.ad_container)), screen.get().getAerServBanner());
        screen.destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void downloadScreenBannerShowsOnAnAd() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/a.m3u")).setup().get();
        BannerView banner = activity.findViewById(R.id.admob_ad_container);
        assertBannerSetUp(banner, activity);
        // Here only visibility is checked: a no-ad answer hides the banner with GONE, freeing its
        // space, and a fill shows it.
        banner.listener.a(banner, NO_AD);
        assertEquals(View.GONE, banner.getVisibility());
        banner.listener.a(banner, AD);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeAdGetsItsViewsAndShowsOnAnAd() {
        MobMainActivity activity = Robolectric.buildActivity(MobMainActivity.class).setup().get();
        com.smaato.soma.g.a_2 ad = activity.getNativeAd();
        assertEquals(130304477L, ad.c().adSpaceId);
        assertSame(activity.ctaButton, ad.cta);
        assertSame(activity.iconImage, ad.icon);
        assertSame(activity.mainImage, ad.mainImage);
        assertSame(activity.nativeTitle, ad.title);
        assertSame(activity.nativeText, ad.text);
        assertSame(activity.ratingBar, ad.rating);
        // The native container follows the answer, GONE on no ad and VISIBLE on a fill; the six
        // views checked above are the ones handed to the ad.
        ad.listener.a(ad, NO_AD);
        assertEquals(View.GONE, activity.nativeRelativeLayout.getVisibility());
        ad.listener.a(ad, AD);
        assertEquals(View.VISIBLE, activity.nativeRelativeLayout.getVisibility());
    }

    @Test
    public void appInterstitialLoadsAtStartShowsOnlyWhenLoadedAndReloadsOnClose() {
        MultiFlashApp app = (MultiFlashApp) RuntimeEnvironment.getApplication();
        InterstitialAd ad = app.getInterstitialAd();
        assertEquals(app.getString(R.string.ad_id_interstitial), ad.adUnitId);
        // The application requests one interstitial at start; showing it before it reports loaded
        // must not call show.
        assertEquals(1, ad.loads);
        app.showInterstitialAd();
        assertEquals(0, ad.shows);
        // Closing an ad loads the next one with the request object the application keeps, so loads
        // goes from 1 to 2.
        ad.listener.onAdClosed();
        assertEquals(2, ad.loads);
        assertSame(app.getAdRequest(), ad.request);
        assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.contains("Crashlytics"));
    }

    @Test
    public void adColonyIsConfiguredFromAnActivityAndShowsTheLatestFilledAd() {
        AdController controller = new AdController(RuntimeEnvironment.getApplication());
        int requests = AdColony.requests;
        // Started from the application context rather than an activity, AdColony is not configured
        // and nothing is requested.
        controller.startAdColony(RuntimeEnvironment.getApplication());
        assertEquals(requests, AdColony.requests);

        MobMainActivity activity = Robolectric.buildActivity(MobMainActivity.class).setup().get();
        controller.startAdColony(activity);
        assertSame(activity, AdColony.activity);
        assertEquals("1", AdColony.options.consent);
        assertTrue(AdColony.options.gdprRequired && AdColony.options.keepScreenOn);
        assertEquals("YOUR_ADCOLONY_APP_ID", AdColony.appId);
        assertEquals("YOUR_ADCOLONY_ZONE_ID", AdColony.zoneIds[0]);
        assertEquals("YOUR_ADCOLONY_ZONE_ID", AdColony.requestedZone);
        assertEquals(requests + 1, AdColony.requests);

        AdColonyInterstitial first = new AdColonyInterstitial();
        AdColonyInterstitial second = new AdColonyInterstitial();
        // Two fills in a row: the controller keeps only the latest, so showing plays the second
        // and never the first.
        AdColony.listener.onRequestFilled(first);
        AdColony.listener.onRequestFilled(second);
        controller.showAdColonyInterstitial();
        assertEquals(0, first.shows);
        assertEquals(1, second.shows);

        // A zone with no fill does not trigger another request, while an expiring ad does, raising
        // the count from requests + 1 to requests + 2.
        AdColony.listener.onRequestNotFilled(new AdColonyZone("YOUR_ADCOLONY_ZONE_ID"));
        assertEquals(requests + 1, AdColony.requests);
        AdColony.listener.onExpiring(second);
        assertEquals(requests + 2, AdColony.requests);
    }

    @Test
    public void rewardedVideoFallsBackToSmaatoVideoThenInterstitial() {
        AdController controller = new AdController(RuntimeEnvironment.getApplication());
        assertSame(controller, MoPubRewardedVideos.listener);
        controller.onRewardedVideoLoadSuccess("other");
        // A success reported for any unit, here "other", still shows the configured MoPub unit.
        assertEquals("YOUR_MOPUB_AD_UNIT_ID", MoPubRewardedVideos.shown);

        controller.c(); // ready before any video: logged, and an interstitial instead
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());
        // Read through reflection since the controller exposes no getter; one load shows the
        // interstitial was requested.
        com.smaato.soma.interstitial.b_2 interstitial = ReflectionHelpers.getField(controller, "smaatoInterstitial");
        assertEquals(1, interstitial.loads);

        // A MoPub load failure creates a Smaato video with the controller as listener and its own
        // ad space id, loaded once; the next c() call then plays it.
        controller.onRewardedVideoLoadFailure("unit", MoPubErrorCode.NO_FILL);
        com.smaato.soma.video.a_2 video = ReflectionHelpers.getField(controller, "smaatoVideo");
        assertSame(controller, video.listener);
        assertEquals(130231947L, video.g().adSpaceId);
        assertEquals(1, video.loads);
        controller.c();
        assertEquals(1, video.shows);

        // A playback error replaces the video object; by the end the controller holds a new
        // interstitial, not the first one, on the video's ad space id and loaded once.
        controller.onRewardedVideoPlaybackError("unit", MoPubErrorCode.NO_FILL);
        assertNotSame(video, ReflectionHelpers.getField(controller, "smaatoVideo"));
        controller.f();
        com.smaato.soma.interstitial.b_2 fallback = ReflectionHelpers.getField(controller, "smaatoInterstitial");
        assertNotSame(interstitial, fallback);
        assertEquals(130231947L, fallback.getAdSettings().adSpaceId);
        assertEquals(1, fallback.loads);
    }
}
