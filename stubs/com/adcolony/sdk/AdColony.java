package com.adcolony.sdk;

import android.app.Activity;

/**
 * Stand-in for AdColony. No ad network is reachable here, so no request is ever filled by itself:
 * it keeps what it was configured with and the last interstitial request.
 */
public final class AdColony {
    public static Activity activity;
    public static AdColonyAppOptions options;
    public static String appId;
    public static String[] zoneIds;
    public static String requestedZone;
    public static AdColonyInterstitialListener listener;
    public static int requests;

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.activity = activity;
        AdColony.options = options;
        AdColony.appId = appId;
        AdColony.zoneIds = zoneIds;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        requestedZone = zoneId;
        AdColony.listener = listener;
        requests++;
    }
}
