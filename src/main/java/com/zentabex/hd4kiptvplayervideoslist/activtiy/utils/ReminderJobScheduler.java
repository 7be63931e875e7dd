/*
 * Registers the reminder job, served by FirebaseJobService, with a dispatcher at most once per
 * process. A static flag and a synchronized method enforce this.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy.utils;

import android.content.Context;

import com.firebase.jobdispatcher.e;
import com.firebase.jobdispatcher.g;
import com.firebase.jobdispatcher.y;

import java.util.concurrent.TimeUnit;

public class ReminderJobScheduler {
    private static boolean scheduled;

    /**
     * 10080 minutes is 604800 seconds, which is one week; the flex is 604800 / 12 = 50400 seconds,
     * which is 14 hours.
     */
    private static final int WEEK_SECONDS = (int) TimeUnit.MINUTES.toSeconds(10080);
    private static final int FLEX_SECONDS = WEEK_SECONDS / 12;

    // Schedules the recurring reminder job once per process.
    public static synchronized void schedule(Context context) {
        if (scheduled) return;

        g driver = new g(context);
        e dispatcher = new e(driver);

        dispatcher.a(dispatcher.a()
                .a(FirebaseJobService.class)
                .a("main_reminder_bible")
                .a(new int[] {1})
                .a(2)
                .b(true)
                .a(y.a(WEEK_SECONDS, WEEK_SECONDS + FLEX_SECONDS))
                .a(true)
                .j());

        // The flag is set only after the dispatch call returns, so if that call throws, a later
        // call tries again.
        scheduled = true;
    }
}
