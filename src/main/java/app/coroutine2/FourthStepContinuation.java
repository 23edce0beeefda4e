/*
 * Continuation for PipelineChain.proceed. On resumption it stores the value in result, sets the
 * sign bit of label, and calls proceed on the chain it was built with, passing null and itself.
 */
package app.coroutine2;

import coroutines.BaseContinuation;

public final class FourthStepContinuation extends BaseContinuation {
    public PipelineChain step;
    public ImagePipeline owner;
    public Object result;
    public final PipelineChain outer;
    public int label;

    public FourthStepContinuation(PipelineChain chain, BaseContinuation continuation) {
        super(continuation);
        this.outer = chain;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return outer.proceed(null, this);
    }
}
