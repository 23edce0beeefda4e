/*
 * Resumable state for SandboxViewModel.applyAndLaunch. invokeSuspend saves the resume value and
 * sets label's sign bit while keeping its lower bits. It then calls applyAndLaunch again with this
 * object, passing null, false, null and null for the other arguments.
 */
package app.viewholder;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Context context;
    public Object result;
    public int label;
    public final SandboxViewModel owner;

    public LoadContinuation(SandboxViewModel sandboxViewModel, ContinuationImpl completion) {
        super(completion);
        this.owner = sandboxViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.applyAndLaunch(null, false, null, null, this);
    }
}
