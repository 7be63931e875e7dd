package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.e_2;

/**
 * Stand-in for Smaato's interstitial. It never delivers an ad by itself: it keeps its settings
 * and listener, and counts loads.
 */
public class b_2 {
    private final e_2 adSettings = new e_2();
    public c_2 listener;
    public int loads;

    public b_2(Context context) {
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public e_2 getAdSettings() {
        return adSettings;
    }

    /** Asks for an interstitial. */
    public void f() {
        loads++;
    }
}
