package com.smaato.soma;

/** Stand-in for Smaato's ad dimensions. */
public enum b_2 {
    DEFAULT
}
