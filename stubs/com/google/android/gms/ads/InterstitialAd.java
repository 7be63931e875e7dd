package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial. No ad network is reachable here, so an ad is
 * never loaded by itself: it keeps its unit id, listener and last request, and counts loads and
 * shows; a test that plays the network sets loaded.
 */
public class InterstitialAd {
    public String adUnitId;
    public AdListener listener;
    public AdRequest request;
    public boolean loaded;
    public int loads;
    public int shows;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        loads++;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        shows++;
    }
}
