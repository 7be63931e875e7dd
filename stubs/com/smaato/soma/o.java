package com.smaato.soma;

/** Stand-in for Smaato's error codes: success, and one failure. */
public enum o {
    NO_ERROR,
    NO_AD_AVAILABLE
}
