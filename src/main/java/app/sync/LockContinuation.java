/*
 * Resumable state for SyncSource.lock. invokeSuspend stores the value it is resumed with and sets
 * the top bit of label while keeping its lower bits. It then calls owner.lock again with itself.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * lock continuation
 */
public final class LockContinuation extends ContinuationImpl {
    public SyncSource source;
    public Mutex mutex;
    public Object result;
    public int label;
    public final SyncSource owner;

    public LockContinuation(SyncSource syncSource, ContinuationImpl completion) {
        super(completion);
        this.owner = syncSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.lock(this);
    }

}
