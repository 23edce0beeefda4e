/*
 * Continuation for ImagePipeline.intercept. On resumption it stores the value in result, sets the
 * sign bit of label, and calls intercept on its pipeline with null and itself.
 */
package app.coroutine2;

import coroutines.BaseContinuation;

public final class ThirdStepContinuation extends BaseContinuation {
    public ImagePipeline owner;
    public PipelineChain step;
    public Object result;
    public final ImagePipeline outer;
    public int label;

    public ThirdStepContinuation(ImagePipeline pipeline, BaseContinuation continuation) {
        super(continuation);
        this.outer = pipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return outer.intercept(null, this);
    }
}
