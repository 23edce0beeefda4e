/*
 * Declares remote-config feature flags, each defaulting to false. The one-argument constructor
 * passes userProperty as false, so none of the three constants is marked as a user property.
 */
package com.ixnerex.sbox.analytics.remoteconfig;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

public enum SboxRemoteConfigParameter implements RemoteConfigParameter {
    AND_SBOX_FLIGHT_PLUS_HOTEL_ENABLED(false),
    AND_SBOX_HOTEL_SEARCH_ENABLED(false),
    AND_SBOX_PACKAGES_SEARCH_ENABLED(false);

    private Object defaultValue;
    private Boolean userProperty;

    SboxRemoteConfigParameter(Object defaultValue) {
        this(defaultValue, false);
    }

    SboxRemoteConfigParameter(Object defaultValue, Boolean userProperty) {
        this.defaultValue = defaultValue;
        this.userProperty = userProperty;
    }

    /**
     * The key is the constant's own name, so renaming a constant changes which remote value it
     * reads.
     */
    public String getKey() {
        return this.name();
    }

    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public Boolean isUserProperty() {
        return this.userProperty;
    }
}
