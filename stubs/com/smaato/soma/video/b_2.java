package com.smaato.soma.video;

/** Stand-in for Smaato's video listener: c() the video is ready, f() it failed to load. */
public interface b_2 {
    void c();

    void d();

    void e();

    void f();

    void g();

    void h();

    void i();

    void j();

    void k();
}
