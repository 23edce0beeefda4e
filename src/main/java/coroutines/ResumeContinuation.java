/*
 * Suspension state for TripModeEntryManager.fetchTripId. On resumption invokeSuspend keeps the
 * incoming result, sets the sign bit of stateFlags and calls fetchTripId again, passing itself.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public final TripModeEntryManager owner;
    public int stateFlags;

    public ResumeContinuation(TripModeEntryManager tripModeEntryManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = tripModeEntryManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.fetchTripId(this);
    }
}
