/*
 * Holds seven integer resource identifiers in a nested class; they are assigned consecutive values
 * in a static initializer, so they are not compile-time constants and callers read them at
 * runtime.
 */
package com.google.android.gms.ads.c;

public final class a_2 {
    public static final class a_3 {
        public static final int s1;

        public static final int s2;

        public static final int s3;

        public static final int s4;

        public static final int s5;

        public static final int s6;

        public static final int s7;

        static {
            s1 = 2131624037;
            s2 = 2131624038;
            s3 = 2131624039;
            s4 = 2131624040;
            s5 = 2131624041;
            s6 = 2131624042;
            s7 = 2131624043;
        }
    }
}
