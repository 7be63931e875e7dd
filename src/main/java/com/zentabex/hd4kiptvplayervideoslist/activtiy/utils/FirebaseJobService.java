package com.zentabex.hd4kiptvplayervideoslist.activtiy.utils;

import android.os.AsyncTask;

import com.firebase.jobdispatcher.r;
import com.firebase.jobdispatcher.s;

/**
 * a starts the work on a background thread and returns at once, without waiting for it to finish;
 * true keeps the job running until onPostExecute reports it finished.
 */
public class FirebaseJobService extends s {

    private AsyncTask task;

    @Override
    public boolean a(final r job) {
        task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                NotificationActionHandler.handleAction(
                        FirebaseJobService.this,"re-mega-iptv");
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread after the background work is done, and passes back the
                // same job that a received.
                FirebaseJobService.this.b(job,false);
            }
        };
        task.execute();
        return true;
    }

    @Override
    public boolean b(r job) {
        if (task != null) {
            // Cancels only the latest task, because each call to a overwrites this field.
            task.cancel(true);
        }
        return true;
    }
}
