package com.crashlytics.android;

import android.util.Log;

/** Stand-in for Crashlytics: reports go to android.util.Log under the tag "Crashlytics". */
public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
