package com.smaato.soma;

/** Stand-in for Smaato's ad listener: hears each ad answer. */
public interface d_2 {
    void a(c_2 sender, s receivedBanner);
}
