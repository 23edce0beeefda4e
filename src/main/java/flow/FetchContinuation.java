/*
 * Resumes source.fetchPage: invokeSuspend keeps the resumed value in result, sets the top bit of
 * state, and re-enters fetchPage with two null arguments and itself.
 */
package flow;

import java.util.ArrayList;

import l10.c_2;

public final class FetchContinuation extends c_2 {

    public ReelsRepository owner;
    public ArrayList items;
    public String token;
    public int state;
    public Object result;
    public final ReelsRepository source;

    public FetchContinuation(ReelsRepository source, c_2 completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.state |= Integer.MIN_VALUE;
        // fetchPage's return value is passed back as is, so a suspension marker from it reaches
        // the caller unchanged.
        return source.fetchPage(null, null, this);
    }
}
