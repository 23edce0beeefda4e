package app.analytics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption state for StartupLoader.load2; invokeSuspend re-enters load2 with a null first argument
 * and this continuation.
 */
public final class SuspendingCallContinuation extends ContinuationImpl {
    public final StartupLoader owner;
    public Object result;
    public int stateFlags;
    public StartupLoader task;

    public SuspendingCallContinuation(StartupLoader startupLoader, ContinuationImpl continuation) {
        super(continuation);
        this.owner = startupLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.load2(null, this);
    }
}
