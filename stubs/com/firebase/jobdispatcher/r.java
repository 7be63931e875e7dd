package com.firebase.jobdispatcher;

import android.app.job.JobParameters;

/**
 * Stand-in for the job dispatcher's job: what r.a builds to schedule, and what s hands on when
 * Android's JobScheduler starts or stops the job.
 */
public class r {
    String tag;
    Class<? extends s> service;
    int[] constraints = {};
    boolean recurring;
    boolean replaceCurrent;
    y trigger;
    JobParameters params;

    /** Stand-in for the job builder. */
    public static class a {
        private final r job = new r();

        public a a(Class<? extends s> service) {
            job.service = service;
            return this;
        }

        public a a(String tag) {
            job.tag = tag;
            return this;
        }

        public a a(int[] constraints) {
            job.constraints = constraints;
            return this;
        }

        /** Lifetime: JobScheduler keeps a job until it is cancelled. */
        public a a(int lifetime) {
            return this;
        }

        public a b(boolean recurring) {
            job.recurring = recurring;
            return this;
        }

        public a a(y trigger) {
            job.trigger = trigger;
            return this;
        }

        public a a(boolean replaceCurrent) {
            job.replaceCurrent = replaceCurrent;
            return this;
        }

        public r j() {
            return job;
        }
    }
}
