/*
 * Resumes body.runRequest: invokeSuspend keeps the resumed value in result, sets the top bit of
 * state and calls runRequest again with a null first argument and itself.
 */
package coroutine;

import app.bridge.DelegatingHolder;

import l10.c_2;

public final class SuspendContinuation extends c_2 {

    public final DelegatingHolder body;
    public int state;
    public Object result;

    public SuspendContinuation(DelegatingHolder body, c_2 completion) {
        super(completion);
        this.body = body;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.state |= Integer.MIN_VALUE;
        // The return value of runRequest goes straight back to the caller.
        return body.runRequest(null, this);
    }
}
