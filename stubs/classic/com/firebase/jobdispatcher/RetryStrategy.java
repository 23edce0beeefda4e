// Stand-in for Firebase JobDispatcher (not served by the registry); not the real library.
// Jobs are delivered by starting the job service through AlarmManager after the trigger window
// opens; SimpleJobService runs onRunJob on a worker thread and a retry result reschedules.
package com.firebase.jobdispatcher;

public final class RetryStrategy {

    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(true, 30);
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(false, 30);

    private final boolean exponential;
    private final int initialBackoffSeconds;

    private RetryStrategy(boolean exponential, int initialBackoffSeconds) {
        this.exponential = exponential;
        this.initialBackoffSeconds = initialBackoffSeconds;
    }

    /** Seconds to wait before the given retry (1 for the first). */
    int getBackoffSeconds(int attempt) {
        return exponential ? initialBackoffSeconds << Math.min(attempt - 1, 10) : initialBackoffSeconds * attempt;
    }
}
