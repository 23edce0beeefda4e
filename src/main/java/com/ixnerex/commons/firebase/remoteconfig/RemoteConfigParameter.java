/*
 * Describes one remote config entry: its key, its default value and whether it is a user property.
 */
package com.ixnerex.commons.firebase.remoteconfig;

public interface RemoteConfigParameter {
    String getKey();
    Object getDefaultValue();
    Boolean isUserProperty();
}
