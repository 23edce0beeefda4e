// Stand-in for Firebase Performance's GaugeManager (firebase-perf is not served), not the real library.
// The stand-in collects no CPU/memory gauges; it only exists as the shared instance callers hand on.
package com.google.firebase.perf.session.gauges;

public final class GaugeManager {
    private static final GaugeManager INSTANCE = new GaugeManager();

    private GaugeManager() {
    }

    public static GaugeManager getInstance() {
        return INSTANCE;
    }
}
