package com.aerserv.sdk;

/** Stand-in for AerServ's ad events. */
public enum AerServEvent {
    AD_LOADED,
    AD_FAILED
}
