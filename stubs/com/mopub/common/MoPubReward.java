package com.mopub.common;

/** Stand-in for MoPub's reward. */
public class MoPubReward {
}
