/*
 * Resumes the repository's fetchItems after a suspension by calling it again with this
 * continuation as its state holder. A suspended marker is passed straight back; any other value is
 * wrapped in a SuspendResult.
 */
package app.coroutine;

import lang.SuspendResult;

import intrinsics.CoroutineSingletons;

import continuations.ContinuationBase;

public final class ResumeContinuation extends ContinuationBase {
    public ProductsRepository state;
    public Object result;
    public int label;
    public final ProductsRepository owner;

    public ResumeContinuation(ProductsRepository owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, before fetchItems is called
        // again.
        this.label |= Integer.MIN_VALUE;
        Object a10 = owner.fetchItems(null, this);
        if (a10 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return a10;
        }
        return new SuspendResult(a10);
    }
}
