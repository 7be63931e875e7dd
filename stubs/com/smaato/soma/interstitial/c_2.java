package com.smaato.soma.interstitial;

/** Stand-in for Smaato's interstitial listener. */
public interface c_2 {
    void c();

    void d();

    void e();

    void f();
}
