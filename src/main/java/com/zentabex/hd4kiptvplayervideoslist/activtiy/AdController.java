/*
 * Coordinates ads from several SDKs, with fallback from one to the next. MoPub rewarded video is
 * shown as soon as it loads. If it fails to load or play, a Smaato video is built and requested.
 * If that setup throws, or the video's f() callback fires, a Smaato interstitial is tried instead.
 * AdColony runs on its own path: startAdColony configures the SDK with an Activity and requests an
 * interstitial, the fill is stored through setAdColonyInterstitial, and showAdColonyInterstitial
 * later shows that stored ad.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.crashlytics.android.Crashlytics;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.smaato.soma.e_2;

import java.util.Set;

public final class AdController implements MoPubRewardedVideoListener, com.smaato.soma.video.b_2 {
    /**
     * TEST_MODE is a compile-time false constant, so both the static block and the constructor
     * pick the non-test IDs.
     */
    private static final boolean TEST_MODE;
    private static final String adColonyAppId;
    private static final String adColonyZoneId;
    private com.smaato.soma.video.a_2 smaatoVideo;
    private com.smaato.soma.interstitial.b_2 smaatoInterstitial;
    private AdColonyInterstitial adColonyInterstitial;
    private final Context context;
    private final String mopubAdUnitId;
    private final com.smaato.soma.interstitial.c_2 interstitialListener;

    static {
        TEST_MODE = false;
        adColonyAppId = TEST_MODE ? "YOUR_ADCOLONY_TEST_APP_ID" : "YOUR_ADCOLONY_APP_ID";
        adColonyZoneId = TEST_MODE ? "YOUR_ADCOLONY_TEST_ZONE_ID" : "YOUR_ADCOLONY_ZONE_ID";
    }

    /**
     * Registers this instance with MoPubRewardedVideos, so the MoPub callbacks below arrive here.
     * The context is kept for building the Smaato objects later.
     */
    public AdController(Context mContext) {
        this.context = mContext;

        this.mopubAdUnitId = TEST_MODE ? "YOUR_MOPUB_TEST_AD_UNIT_ID" : "YOUR_MOPUB_AD_UNIT_ID";
        MoPubRewardedVideos.setRewardedVideoListener(this);
        // Only e() acts here. It reads smaatoInterstitial at callback time, so it calls f() on
        // whichever interstitial loadSmaatoInterstitial created last.
        this.interstitialListener = new com.smaato.soma.interstitial.c_2() {
            @Override
            public void c() {
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
                try {
                    com.smaato.soma.interstitial.b_2 interstitial = smaatoInterstitial;
                    if (interstitial != null) {
                        interstitial.f();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void f() {
            }
        };
    }

    /**
     * Builds a new Smaato video on each call, replacing the previous one, and registers this
     * object as its listener. Any exception during setup is logged to Crashlytics and falls
     * through to loadSmaatoInterstitial.
     */
    private final void loadSmaatoVideo() {
        try {
            this.smaatoVideo = new com.smaato.soma.video.a_2(this.context);
            this.smaatoVideo.a(this);
            e_2 adSettings = this.smaatoVideo.g();
            // The same two numeric settings are applied to the interstitial in
            // loadSmaatoInterstitial.
            adSettings.a(1100013695L);
            adSettings.b(130231947L);
            this.smaatoVideo.a(1);
            this.smaatoVideo.d();
        } catch (Exception exception) {
            Crashlytics.logException(exception);
            loadSmaatoInterstitial();
        }

    }

    public final void showAdColonyInterstitial() {
        try {
            // Stays null until an AdColony request fills, and until then nothing is shown. Errors
            // from show() are only logged.
            AdColonyInterstitial interstitial = this.adColonyInterstitial;
            if (interstitial != null) {
                interstitial.show();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public final void startAdColony(Context activityContext) {

        try {

            // AdColony.configure needs an Activity, so an application context or any other
            // non-Activity context returns here without configuring or requesting anything.
            if (!(activityContext instanceof Activity)) {
                return;
            }

            AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
            adColonyAppOptions.setGDPRConsentString("1");
            adColonyAppOptions.setGDPRRequired(true);
            adColonyAppOptions.setKeepScreenOn(true);

            // Configuration must happen before requestInterstitial below.
            AdColony.configure((Activity) activityContext
                    , adColonyAppOptions
                    , adColonyAppId, adColonyZoneId);
            AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
                @Override
                public void onClosed(AdColonyInterstitial interstitial) {
                    super.onClosed(interstitial);
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    super.onExpiring(ad);
                    // The new request reuses this same listener, so its later fill replaces the
                    // expired ad stored in the controller.
                    AdColony.requestInterstitial(adColonyZoneId, this);
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    // An unfilled request is only logged, and the stored interstitial keeps its
                    // previous value, which is null at first.
                    Log.d("zone ID", zone.getZoneID());
                }

                @Override
                public void onRequestFilled(AdColonyInterstitial interstitial) {
                    AdController.this.setAdColonyInterstitial(interstitial);
                }
            };

            AdColony.requestInterstitial(adColonyZoneId, adColonyInterstitialListener);
        } catch (Exception e) {

        }
    }

    public final void setAdColonyInterstitial(AdColonyInterstitial aci) {

        this.adColonyInterstitial = aci;
    }

    /**
     * Creates a fresh interstitial on each call, replacing the field that the listener's e()
     * reads. Exceptions are printed and nothing else is tried.
     */
    public final void loadSmaatoInterstitial() {
        try {
            this.smaatoInterstitial = new com.smaato.soma.interstitial.b_2(context);
            this.smaatoInterstitial.a(this.interstitialListener);
            e_2 adSettings = this.smaatoInterstitial.getAdSettings();
            adSettings.a(1100013695L);
            adSettings.b(130231947L);
            this.smaatoInterstitial.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video callback: calls h() on the current video. If that throws, the controller falls back to
     * a Smaato interstitial and logs the error.
     */
    @Override
    public void c() {
        try {
            this.smaatoVideo.h();
        } catch (Exception e) {
            loadSmaatoInterstitial();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    // fall back to a Smaato interstitial
    @Override
    public void f() {
        loadSmaatoInterstitial();
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void i() {
    }

    @Override
    public void j() {
    }

    @Override
    public void k() {
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
    }

    /**
     * A MoPub load failure moves the chain on to a Smaato video.
     */
    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        loadSmaatoVideo();
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        try {
            // Shows the controller's own ad unit id rather than the adUnitId argument.
            MoPubRewardedVideos.showRewardedVideo(this.mopubAdUnitId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        // A playback error takes the same fallback as a load failure.
        loadSmaatoVideo();
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
    }

}
