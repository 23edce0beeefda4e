/*
 * Holds the suspended state of ReelsPreloadWorker.preCacheVideos across suspension points. On
 * resumption, invokeSuspend records the result, marks the label and re-enters preCacheVideos with
 * this object.
 */
package app.reels.preload;

import com.ixnerex.whitelabel.reels.player.preload.ReelsPreloadWorker;

import java.util.Iterator;

import l10.c_2;

public final class PreloadContinuation extends c_2 {
    /**
     * The current worker, the iterator and the label are kept here so that preCacheVideos can pick
     * up its loop where it suspended.
     */
    public ReelsPreloadWorker currentWorker;
    public Iterator iterator;
    public Object result;
    public int label;
    public final ReelsPreloadWorker worker;

    public PreloadContinuation(ReelsPreloadWorker $receiver, c_2 $completion) {
        super($completion);
        this.worker = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // sign bit flags a resumed call
        this.label |= 0x80000000;
        return this.worker.preCacheVideos(null, this);
    }
}
