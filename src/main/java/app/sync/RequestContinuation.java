/*
 * Resumable state for SyncSource.request. invokeSuspend stores the resume value in result and sets
 * the sign bit of label without changing its lower bits. It then re-enters owner.request with null
 * as the first argument and itself as the second.
 */
package app.sync;

import app.dispatch4.DispatchRequest;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * request continuation
 */
public final class RequestContinuation extends ContinuationImpl {

    public SyncSource source;
    public DispatchRequest request;
    public Object result;
    public int label;
    public final SyncSource owner;

    public RequestContinuation(SyncSource syncSource, ContinuationImpl completion) {
        super(completion);
        this.owner = syncSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.request(null, this);
    }

}
