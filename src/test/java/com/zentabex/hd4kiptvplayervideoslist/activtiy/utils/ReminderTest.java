/*
 * Checks the weekly reminder from start to end. Launching MobMainActivity schedules one periodic
 * job, and only once. FirebaseJobService's start posts the notification from a background task and
 * then finishes the job. A stop from the system cancels that task. NotificationActionHandler
 * removes notifications only for its dismiss action.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.firebase.jobdispatcher.r;
import com.zentabex.hd4kiptvplayervideoslist.R;
import com.zentabex.hd4kiptvplayervideoslist.activtiy.MobMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void startingTheAppSchedulesTheWeeklyReminderOnce() {
        // The static "scheduled" flag blocks a second scheduling, so it is reset to keep this test
        // independent of earlier ones.
        ReflectionHelpers.setStaticField(ReminderJobScheduler.class, "scheduled", false);
        Robolectric.buildActivity(MobMainActivity.class).setup();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        // The stub driver uses the tag's hashCode as the JobScheduler id.
        assertEquals("main_reminder_bible".hashCode(), job.getId());
        assertEquals(FirebaseJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // Through the stub driver, the window [604800, 655200] seconds becomes a period of 655200
        // s, which is 655200000 ms. The flex is the last 655200 - 604800 = 50400 s of that period.
        assertEquals(655200 * 1000L, job.getIntervalMillis());
        assertEquals((655200 - 604800) * 1000L, job.getFlexMillis());

        scheduler.cancelAll();
        // Scheduling again while the flag is set adds nothing, even with no job pending.
        ReminderJobScheduler.schedule(app);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void theJobPostsTheReminderThenFinishes() throws InterruptedException {
        FirebaseJobService service = Robolectric.buildService(FirebaseJobService.class).create().get();
        // Returning true tells JobScheduler the work goes on in the background. Null params are
        // enough here because the stub only passes them to jobFinished.
        assertTrue(service.onStartJob(null));
        // Polls up to 100 times at 50 ms, about 5 seconds in all. Each pass idles the main looper
        // so the task's completion there can run and finish the job.
        for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(50); // the reminder is posted from AsyncTask's thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).getIsJobFinished());

        // The checks below pin down the reminder's channel, texts, icon, auto-cancel flag and the
        // activity that a tap opens.
        Notification reminder = shadowOf(notifications).getNotification(2084);
        assertEquals("rem_chan_mega_iptv", reminder.getChannelId());
        // The channel has to exist as well, because Android 8 and later do not show a notification
        // whose channel is not registered.
        assertNotNull(notifications.getNotificationChannel("rem_chan_mega_iptv"));
        assertEquals(app.getString(R.string.notification_title), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_body), reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.notification_body), reminder.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals(R.mipmap.ic_launcher, reminder.getSmallIcon().getResId());
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MobMainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aStopFromTheSystemCancelsTheRunningTask() {
        FirebaseJobService service = Robolectric.buildService(FirebaseJobService.class).create().get();
        // Starts the job directly with a bare r, so a running task exists before the stop arrives.
        service.a(new r());
        assertTrue(service.onStopJob(null));
        // Reads the private field "task" by reflection. The stop must have cancelled it, and
        // onStopJob returns true to ask for a reschedule.
        assertTrue(((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(service, "task")).isCancelled());
    }

    @Test
    public void onlyTheDismissActionCancelsNotifications() {
        NotificationHelper.showNotification(app);
        // An unknown action and a null action must both leave the posted notification in place.
        NotificationActionHandler.handleAction(app, "other");
        NotificationActionHandler.handleAction(app, null);
        assertEquals(1, shadowOf(notifications).size());
        NotificationActionHandler.handleAction(app, "dismiss-mega-iptv");
        assertEquals(0, shadowOf(notifications).size());
    }
}
