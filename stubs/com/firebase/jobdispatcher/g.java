package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Stand-in for the job dispatcher's driver: hands each job on to Android's JobScheduler, with the
 * job's tag as its id. A recurring job's window [start, end] becomes a period of end seconds whose
 * last (end - start) seconds are its flex.
 */
public class g {
    private final Context context;

    public g(Context context) {
        this.context = context;
    }

    void schedule(r job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int id = job.tag.hashCode();
        if (!job.replaceCurrent && scheduler.getPendingJob(id) != null) {
            return;
        }
        JobInfo.Builder info = new JobInfo.Builder(id, new ComponentName(context, job.service));
        for (int constraint : job.constraints) {
            if (constraint == 1) info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            if (constraint == 2) info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            if (constraint == 4) info.setRequiresCharging(true);
            if (constraint == 8) info.setRequiresDeviceIdle(true);
        }
        if (job.recurring) {
            info.setPeriodic(job.trigger.end * 1000L, (job.trigger.end - job.trigger.start) * 1000L);
        } else {
            info.setMinimumLatency(job.trigger.start * 1000L).setOverrideDeadline(job.trigger.end * 1000L);
        }
        scheduler.schedule(info.build());
    }
}
