// Stand-in for Firebase Performance's Trace (firebase-perf is not served), not the real library.
// It measures the time between start() and stop() and logs it with the trace's attributes; nothing is uploaded.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startMillis = -1;
    private long stopMillis = -1;

    protected Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public synchronized void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    /** Ends a started trace once; later calls, or a call before start(), do nothing. */
    public synchronized void stop() {
        if (startMillis < 0 || stopMillis >= 0) {
            return;
        }
        stopMillis = SystemClock.elapsedRealtime();
        Log.d("FirebasePerf", "trace " + name + " took " + (stopMillis - startMillis) + " ms " + attributes);
    }

    public synchronized void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
