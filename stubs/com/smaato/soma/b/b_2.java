package com.smaato.soma.b;

/** Stand-in for Smaato's debug switches: a log level and whether debug output shows. */
public final class b_2 {
    public static int level;
    public static boolean debug;

    public static void a(int logLevel) {
        level = logLevel;
    }

    public static void a(boolean show) {
        debug = show;
    }
}
