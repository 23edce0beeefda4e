package app.work;

import android.os.SystemClock;

/** Initial delay and retry flag of enqueued work, with the time the object was created. */
public final class EnqueuedWorkData {
    public final long initialDelay;
    public final boolean retry;
    public final long enqueuedAt;

    /**
     * Initializes a new {@link EnqueuedWorkData}.
     *
     * @param initialDelay The initial delay of the work.
     * @param retry        Whether the work is a retry.
     * @see #enqueuedAt
     */
    public EnqueuedWorkData(long initialDelay, boolean retry) {
        this.initialDelay = initialDelay;
        this.retry = retry;
        // Elapsed realtime counts deep sleep and ignores wall-clock changes.
        enqueuedAt = SystemClock.elapsedRealtime();
    }

    /**
     * enqueuedAt is left out of equals, hashCode and toString, so data enqueued at different times
     * compares equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        else {
            if (other instanceof EnqueuedWorkData) {
                EnqueuedWorkData that = (EnqueuedWorkData) other;
                if (initialDelay == that.initialDelay)
                    return retry == that.retry;
                else return false;
            } else return false;
        }
    }

    @Override
    public final int hashCode() {
        // Example: delay 5 and retry true gives 5 * 31 + 1 = 156.
        return Long.hashCode(initialDelay) * 31 + (retry ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "EnqueuedWorkData(initialDelay=" + initialDelay + ", retry=" + retry + ")";
    }
}
