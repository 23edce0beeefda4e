package app.coroutines2;

import l10.c_2;

// Continuation subclass for sendTrack
public final class SuspendContinuation extends c_2 {

    public final GeoIpClient owner;
    /**
     * Sign bit is set on each resume; lower bits stay free for the resume point.
     */
    public int label;
    public Object result;         // value the continuation was resumed with

    public SuspendContinuation(GeoIpClient owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Bit 31 is the sign bit.
        int mask = 1 << 31;
        this.label |= mask;
        // re-dispatch back into sendTrack with the suspension flag set
        return owner.sendTrack(null, null, null, this);
    }
}
