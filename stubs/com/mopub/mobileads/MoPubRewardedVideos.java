package com.mopub.mobileads;

/**
 * Stand-in for MoPub's rewarded videos. No ad network is reachable here, so it never loads a
 * video by itself: it keeps the registered listener and the unit id last asked to show.
 */
public final class MoPubRewardedVideos {
    public static MoPubRewardedVideoListener listener;
    public static String shown;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static void showRewardedVideo(String adUnitId) {
        shown = adUnitId;
    }
}
