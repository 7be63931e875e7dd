/*
 * Posts or clears the app's reminder notification. showNotification makes sure the channel exists
 * on Android O and later, then builds a notification that opens MobMainActivity when tapped and
 * posts it under a fixed ID. The channel ID given to the builder must match the channel that is
 * created.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.zentabex.hd4kiptvplayervideoslist.R;
import com.zentabex.hd4kiptvplayervideoslist.activtiy.MobMainActivity;

public class NotificationHelper {

    /**
     * cancelAll removes every notification this app has posted, not only the one with ID 2084.
     */
    public static void cancelNotification(Context ctx) {
        ((NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void showNotification(Context ctx) {
        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26, a notification posted to a channel that does not exist is not shown.
        // Creating a channel that already exists again does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mainChannel = new NotificationChannel("rem_chan_mega_iptv",
                    "Primary", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mainChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx,"rem_chan_mega_iptv")
                .setColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(loadLargeIcon(ctx))
                .setContentTitle(ctx.getString(R.string.notification_title))
                .setContentText(ctx.getString(R.string.notification_body))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(ctx.getString(R.string.notification_body)))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(createContentIntent(ctx))
                .setAutoCancel(true);

        // Before O the per-notification priority decides how intrusive the notification is. From O
        // the channel importance decides, so the priority is set only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        // The fixed ID means repeated calls replace the earlier notification instead of adding a
        // new one.
        notificationManager.notify(2084, builder.build());
    }

    private static PendingIntent createContentIntent(Context ctx) {
        Intent intent = new Intent(ctx, MobMainActivity.class);

        // FLAG_UPDATE_CURRENT with the fixed request code 2085 reuses any existing PendingIntent
        // and updates it with this intent's extras.
        return PendingIntent.getActivity(
                ctx, 2085, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Bitmap loadLargeIcon(Context ctx) {
        return BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
    }
}
