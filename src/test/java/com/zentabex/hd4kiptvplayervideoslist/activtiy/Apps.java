/*
 * Registers an activity of another package with Robolectric's package manager so that intent
 * resolution in the tests finds a handler for one given intent. The entry is named
 * packageName.Main and carries an application info with the same package, which code reading the
 * resolved component relies on.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** Installs another app's activity, named packageName.Main, that resolves the intent. */
final class Apps {
    static void install(String packageName, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
