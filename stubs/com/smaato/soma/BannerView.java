package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Smaato's banner view. No ad network is reachable here, so it never delivers an ad:
 * it keeps its settings and listener, and counts loads; the listener hears only what a caller
 * hands it.
 */
public class BannerView extends FrameLayout implements c_2 {
    private final e_2 adSettings = new e_2();
    private boolean autoReloadEnabled;
    private int autoReloadFrequency;
    private boolean locationUpdateEnabled;
    public d_2 listener;
    public int loads;
    public boolean destroyed;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public e_2 getAdSettings() {
        return adSettings;
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public boolean getAutoReloadEnabled() {
        return autoReloadEnabled;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    public int getAutoReloadFrequency() {
        return autoReloadFrequency;
    }

    public void setAutoReloadFrequency(int seconds) {
        autoReloadFrequency = seconds;
    }

    public boolean getLocationUpdateEnabled() {
        return locationUpdateEnabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        locationUpdateEnabled = enabled;
    }

    /** Asks for a banner. */
    public void f() {
        loads++;
    }

    /** Releases the banner. */
    public void d() {
        destroyed = true;
    }
}
