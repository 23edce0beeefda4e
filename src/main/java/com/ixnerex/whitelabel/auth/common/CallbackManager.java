/*
 * A lazily created singleton registry that maps string keys to auth callbacks, so one component
 * can store a callback and another can fetch or remove it by the same key.
 */
package com.ixnerex.whitelabel.auth.common;

import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps auth callbacks registered by key.
 */
public class CallbackManager {

    private static CallbackManager INSTANCE;

    /**
     * A repeated key replaces the earlier callback, and an unknown key yields null.
     */
    private Map<String, BasicAuthCallback> callbacks = new HashMap<>();

    private CallbackManager() { }

    public static CallbackManager get() {
        if (INSTANCE == null) {
            INSTANCE = new CallbackManager();
        }
        return INSTANCE;
    }

    public void setCallback(String key, BasicAuthCallback callback) {
        callbacks.put(key, callback);
    }

    public void deleteCallback(String key) {
        callbacks.remove(key);
    }

    public <T extends BasicAuthCallback> T getCallback(String key) {
        try {
            // The cast is unchecked because T erases to BasicAuthCallback, so a caller expecting
            // another subtype gets a ClassCastException at its own assignment, not here.
            return (T) callbacks.get(key);
        } catch (Exception e) {
            return null;
        }
    }
}
