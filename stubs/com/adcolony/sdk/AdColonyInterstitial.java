package com.adcolony.sdk;

/** Stand-in for a filled AdColony interstitial: counts its shows. */
public class AdColonyInterstitial {
    public int shows;

    public boolean show() {
        shows++;
        return true;
    }
}
