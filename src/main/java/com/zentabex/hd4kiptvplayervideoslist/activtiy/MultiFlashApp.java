/*
 * Application class that starts Crashlytics and holds app-wide ad state. It owns a Google Mobile
 * Ads interstitial, which is loaded at startup and reloaded after each close. It also holds a
 * lazily created AdController whose AdColony path is started with a caller's context.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.zentabex.hd4kiptvplayervideoslist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

public final class MultiFlashApp extends MultiDexApplication {

    private static Context appContext;
    private AdRequest adRequest;
    private AdController adController;
    /**
     * Built with this Application at field initialisation, before onCreate. Its ad unit id is set
     * in onCreate before the first load.
     */
    private final InterstitialAd interstitialAd = new InterstitialAd(this);

    public final InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * The controller is created once with the application as its context. startAdColony runs again
     * on every call with the caller's context, and that context must be an Activity for anything
     * to happen.
     */
    public final void initAdController(Context context) {
        if (this.adController == null) {
            this.adController = new AdController(this);
        }
        this.adController.startAdColony(context);
    }

    public final AdRequest getAdRequest() {
        return adRequest;
    }

    public final void loadInterstitialAd() {
        // The request is stored so that onAdClosed can reload with it. Each call also attaches a
        // fresh listener, replacing the previous one.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // reload so the next interstitial is ready
                MultiFlashApp.this.getInterstitialAd().loadAd(MultiFlashApp.this.getAdRequest());
            }
        });
    }

    public final void showInterstitialAd() {
        // Does nothing if no ad has finished loading yet.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public final void showAdColonyInterstitial() {
        if (this.adController != null) {
            this.adController.showAdColonyInterstitial();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        appContext = getApplicationContext();
        // The ad unit id has to be set before loadInterstitialAd issues the first request.
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        loadInterstitialAd();
    }
}
