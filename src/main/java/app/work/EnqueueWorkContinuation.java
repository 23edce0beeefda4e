/*
 * Saved state for resuming a suspended WorkScheduler.enqueue call; its fields keep the label, the
 * last result and the captured locals.
 */
package app.work;

import androidx.work.WorkManager;

import coroutines.ContinuationBase;

public final class EnqueueWorkContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public WorkManager workManager;
    public long delay;
    public WorkScheduler owner;
    public final WorkScheduler ownerRef;

    public EnqueueWorkContinuation(WorkScheduler sched, ContinuationBase ct) {
        super(ct);
        ownerRef = sched;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit of the label, then re-enters enqueue with null, 0 and this object.
        label |= Integer.MIN_VALUE;
        return ownerRef.enqueue(null, 0L, this);
    }
}
