/*
 * Holds the suspended state of ReelsPreloadWorker.doWork. On resumption, invokeSuspend stores the
 * result, marks the label and calls doWork again with this same continuation, so doWork can
 * continue from the saved label.
 */
package app.reels.preload;

import com.ixnerex.whitelabel.reels.player.preload.ReelsPreloadWorker;

import kotlin.coroutines.Continuation;

import l10.c_2;

public final class PreloadDoWorkContinuation extends c_2 {
    public Object result;
    public int label;
    public final ReelsPreloadWorker worker;

    public PreloadDoWorkContinuation(ReelsPreloadWorker $receiver, Continuation<? super PreloadDoWorkContinuation> $completion) {
        super($completion);
        this.worker = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // sign bit flags a resumed call
        this.label |= 0x80000000;
        return this.worker.doWork(this);
    }
}
