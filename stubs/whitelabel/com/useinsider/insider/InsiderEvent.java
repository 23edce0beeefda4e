// Stand-in for the Insider SDK's event builder (com.useinsider.insider), not the real library.
package com.useinsider.insider;

import android.util.Log;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects an event's parameters in insertion order; unlike the SDK, which sends a built event on
 * to Insider, build() here only adds the event to the shared list and logs it.
 */
public class InsiderEvent {
    private final String name;
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private final List<InsiderEvent> sink;

    InsiderEvent(String name, List<InsiderEvent> sink) {
        this.name = name;
        this.sink = sink;
    }

    public InsiderEvent addParameterWithString(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public InsiderEvent addParameterWithInt(String key, int value) {
        parameters.put(key, value);
        return this;
    }

    public InsiderEvent addParameterWithDouble(String key, double value) {
        parameters.put(key, value);
        return this;
    }

    public InsiderEvent addParameterWithBoolean(String key, boolean value) {
        parameters.put(key, value);
        return this;
    }

    public InsiderEvent addParameters(Map<String, Object> values) {
        if (values != null) parameters.putAll(values);
        return this;
    }

    /** Records the event with the SDK. */
    public void build() {
        sink.add(this);
        Log.d(Insider.TAG, "event " + name + " " + parameters);
    }

    public InsiderEvent addParameterWithDate(String key, Date value) {
        parameters.put(key, value);
        return this;
    }
}
