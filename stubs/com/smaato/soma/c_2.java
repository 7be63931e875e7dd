package com.smaato.soma;

/** Stand-in for Smaato's ad view type: the sender of an ad answer. */
public interface c_2 {
}
