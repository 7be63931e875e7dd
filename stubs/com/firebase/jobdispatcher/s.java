package com.firebase.jobdispatcher;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Stand-in for the job dispatcher's job service: an Android JobService that passes the system's
 * start and stop on to a(r) and b(r); b(r, boolean) reports the job finished.
 */
public abstract class s extends JobService {
    public abstract boolean a(r job);

    public abstract boolean b(r job);

    public final void b(r job, boolean needsReschedule) {
        jobFinished(job.params, needsReschedule);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        return a(started(params));
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return b(started(params));
    }

    private static r started(JobParameters params) {
        r job = new r();
        job.params = params;
        return job;
    }
}
