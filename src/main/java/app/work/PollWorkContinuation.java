/*
 * Saved state for resuming a suspended WorkScheduler.isWorkRunning call, holding the resume result
 * and the label.
 */
package app.work;

import coroutines.ContinuationBase;

public final class PollWorkContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final WorkScheduler owner;

    public PollWorkContinuation(WorkScheduler scheduler, ContinuationBase completion) {
        super(completion);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of the label before isWorkRunning is re-entered with null arguments
        // and this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.isWorkRunning(null, null, this);
    }
}
