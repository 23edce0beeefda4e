/*
 * Continuation for SelbetecRequestWorker.doWork: on resume it stores the result, flags the state
 * and calls doWork again, returning whatever doWork returns.
 */
package app.selbetec.worker;

import com.ixnerex.whitelabel.services.selbetec.worker.SelbetecRequestWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelbetecWorkerContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public final SelbetecRequestWorker worker;

    public SelbetecWorkerContinuation(SelbetecRequestWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of stateFlags marks this call as a re-entry into doWork rather than a first
        // run.
        this.stateFlags |= Integer.MIN_VALUE;
        Object workResult = worker.doWork(this);
        return workResult;
    }
}
