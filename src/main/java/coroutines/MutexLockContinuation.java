/*
 * Suspension state for TripModeEntryManager.updateTripMode. Its fields hold a manager, a Mutex and
 * a CoroutineScope across a suspension. invokeSuspend records the result, sets the sign bit of
 * stateFlags and re-enters updateTripMode with a null first argument and itself.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;

public final class MutexLockContinuation extends ContinuationImpl {
    public final TripModeEntryManager owner;
    public TripModeEntryManager previousOwner;
    public Mutex mutex;
    public CoroutineScope scope;
    public Object result;
    public int stateFlags;

    public MutexLockContinuation(TripModeEntryManager tripModeEntryManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = tripModeEntryManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit and keeps the remaining bits of stateFlags unchanged.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.updateTripMode(null, this);
    }
}
