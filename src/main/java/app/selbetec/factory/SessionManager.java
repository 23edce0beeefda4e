package app.selbetec.factory;

import android.support.v4.media.session.b_2;

import kotlin.Lazy;

public final class SessionManager implements SessionProvider {
    public boolean initialized;

    /**
     * Static, so one Lazy from WorkerFactory.FACTORY is shared by all instances.
     */
    public static final Lazy scope = b_2.K(WorkerFactory.FACTORY);
}
