package com.firebase.jobdispatcher;

/** Stand-in for the job dispatcher: builds jobs and hands them to its driver. */
public class e {
    private final g driver;

    public e(g driver) {
        this.driver = driver;
    }

    public r.a a() {
        return new r.a();
    }

    public void a(r job) {
        driver.schedule(job);
    }
}
