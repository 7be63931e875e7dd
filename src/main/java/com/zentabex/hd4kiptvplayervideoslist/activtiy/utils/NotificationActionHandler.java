/*
 * Turns an action string into one notification step: one value clears the app's notifications,
 * another shows the reminder, and any other value, including null, does nothing.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy.utils;

import android.content.Context;

public class NotificationActionHandler {

    public static void handleAction(Context context, String action) {
        if ("dismiss-mega-iptv".equals(action)) {
            NotificationHelper.cancelNotification(context);
        } else if ("re-mega-iptv".equals(action)) {
            NotificationHelper.showNotification(context);
        }
    }
}
