package com.aerserv.sdk;

import android.content.Context;

/** Stand-in for AerServ's ad config: a placement id and an event listener. */
public class AerServConfig {
    public final String placement;
    public AerServEventListener listener;

    public AerServConfig(Context context, String placement) {
        this.placement = placement;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }
}
