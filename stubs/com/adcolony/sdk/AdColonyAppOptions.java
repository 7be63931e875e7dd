/*
 * Each setter stores its value and returns this.
 */
package com.adcolony.sdk;

/** Stand-in for AdColony's app options. */
public class AdColonyAppOptions {
    public String consent;
    public boolean gdprRequired;
    public boolean keepScreenOn;

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        this.consent = consent;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }
}
