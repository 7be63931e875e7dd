package com.smaato.soma;

/** Stand-in for Smaato's received banner: an ad answer, with its error code from k(). */
public interface s {
    o k();
}
