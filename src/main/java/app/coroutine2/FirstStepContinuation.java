/*
 * Continuation that keeps the state of ImagePipeline.execute across a suspension. Its fields hold
 * the values to restore. invokeSuspend records the resumed value in result, sets the sign bit of
 * label, and calls the static execute again with six null arguments and this object.
 */
package app.coroutine2;

import coroutines.BaseContinuation;

import decode.DataSource;
import decode.DecodeKey;

import request.DecodeOptions;
import request.Request;

import source.SourceRequest;

public final class FirstStepContinuation extends BaseContinuation {
    public int label;
    public ImagePipeline owner;
    public SourceRequest model;
    public DataSource source;
    public Request step;
    public Object pending;
    public DecodeOptions session;
    public DecodeKey key;
    public int savedKey;
    public Object result;
    /**
     * The pipeline fixed at construction; it is passed as the first argument to execute on each
     * resumption.
     */
    public final ImagePipeline outer;

    public FirstStepContinuation(ImagePipeline pipeline, BaseContinuation continuation) {
        super(continuation);
        this.outer = pipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ImagePipeline.execute(outer, null, null, null, null, null, null, this);
    }
}
