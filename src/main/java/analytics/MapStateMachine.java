/*
 * Resumes AnalyticsHelper.addAdjustIdentifiers after a suspension. It stores the resumed value in
 * result, sets the sign bit of label, and calls the method again with a null map and this object
 * as its continuation.
 */
package analytics;

import java.util.LinkedHashMap;

import kotlin.coroutines.Continuation;

import coroutines.BaseContinuation;

public final class MapStateMachine extends BaseContinuation {
    public LinkedHashMap map;
    public Object result;
    public int label;

    public MapStateMachine(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        this.result = var1;
        this.label |= Integer.MIN_VALUE;
        return AnalyticsHelper.addAdjustIdentifiers((LinkedHashMap) null, this);
    }
}
