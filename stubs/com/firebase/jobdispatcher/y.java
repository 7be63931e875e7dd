package com.firebase.jobdispatcher;

/** Stand-in for the job dispatcher's trigger: an execution window in seconds. */
public class y {
    final int start;
    final int end;

    private y(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static y a(int windowStart, int windowEnd) {
        return new y(windowStart, windowEnd);
    }
}
