/*
 * Declares the home module's remote config parameters with their defaults: a 5000 banner scroll
 * timer and a 15-second content cache. getKey returns the constant name, so renaming a constant
 * changes its remote key.
 */
package com.ixnerex.home.analytics.remoteconfig;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

public enum HomeRemoteConfigParameter implements RemoteConfigParameter {
    HOM_BANNER_SCROLL_TIMER(5000L),
    HOM_CONTENT_CACHE_SECS(15L),
    ;

    private Object defaultValue;
    private Boolean isAbTesting;

    HomeRemoteConfigParameter(Object defaultValue) {
        this(defaultValue, false);
    }

    HomeRemoteConfigParameter(Object defaultValue, Boolean isAbTesting) {
        this.defaultValue = defaultValue;
        this.isAbTesting = isAbTesting;
    }

    @Override
    public String getKey() {
        return name();
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Reports the isAbTesting flag, which is false for both constants because each uses the
     * one-argument constructor.
     */
    @Override
    public Boolean isUserProperty() {
        return isAbTesting;
    }
}
