package com.aerserv.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for AerServ's banner view. No ad network is reachable here, so it never delivers an
 * ad: it keeps its config and counts shows; its config's listener hears only what a caller hands it.
 */
public class AerServBanner extends FrameLayout {
    public AerServConfig config;
    public int shows;

    public AerServBanner(Context context) {
        super(context);
    }

    public AerServBanner configure(AerServConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        shows++;
    }
}
