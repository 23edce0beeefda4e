package app.storage;

import e10.o_2;

public abstract class CoroutineScopes {
    /**
     * Created once at class initialisation from the fallback exception tracker, then shared by
     * every caller.
     */
    public static final o_2 scope = android.support.v4.media.session.b_2.K(ExceptionTrackerLoader.FALLBACK_TRACKER);
}
