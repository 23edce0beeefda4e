/*
 * Resumes owner.loadState and adapts its outcome: invokeSuspend stores the resumed value, sets the
 * top bit of state and re-enters loadState with itself.
 */
package flow;

import e10.m_2;

import k10.a_2;

import l10.c_2;

public final class WrapContinuation extends c_2 {

    public final TripModeRepositoryState owner;
    public int state;
    public Object result;

    public WrapContinuation(TripModeRepositoryState owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.state |= Integer.MIN_VALUE;
        Object load = owner.loadState(null, null, null, this);
        // The suspension marker passes through untouched; any other value, null included, is
        // wrapped in a new m_2.
        return load == a_2.COROUTINE_SUSPENDED ? load : new m_2(load);
    }
}
