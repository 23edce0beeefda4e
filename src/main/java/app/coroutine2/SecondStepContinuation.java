/*
 * Continuation for ImagePipeline.decode. Its fields keep decode's values across a suspension.
 * invokeSuspend stores the resumed value and calls decode again on the same pipeline with five
 * null arguments and itself.
 */
package app.coroutine2;

import coroutines.BaseContinuation;

import decode.DataSource;
import decode.DecodeKey;

import request.DecodeOptions;
import request.Request;

public final class SecondStepContinuation extends BaseContinuation {
    public ImagePipeline owner;
    public DataSource source;
    public Request step;
    public Object pending;
    public DecodeOptions model;
    public DecodeKey session;
    public int label;
    public Object result;
    public final ImagePipeline outer;
    public int bits;

    public SecondStepContinuation(ImagePipeline pipeline, BaseContinuation continuation) {
        super(continuation);
        this.outer = pipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set in bits, not in label, so label keeps whatever value it had.
        this.bits |= Integer.MIN_VALUE;
        return outer.decode(null, null, null, null, null, this);
    }
}
