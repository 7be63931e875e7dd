package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.e_2;

/**
 * Stand-in for Smaato's video ad. It never delivers a video by itself: it keeps its settings and
 * listener, and counts loads and shows.
 */
public class a_2 {
    private final e_2 settings = new e_2();
    public b_2 listener;
    public int skipSeconds;
    public int loads;
    public int shows;

    public a_2(Context context) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public e_2 g() {
        return settings;
    }

    /** Seconds before the video may be skipped. */
    public void a(int seconds) {
        skipSeconds = seconds;
    }

    /** Asks for a video. */
    public void d() {
        loads++;
    }

    /** Plays the loaded video. */
    public void h() {
        shows++;
    }
}
