/*
 * Remote switches with local defaults. getKey returns the constant's own name, getDefaultValue
 * returns the value given here, and isUserProperty is false for every entry.
 */
package com.ixnerex.account.application;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

/**
 * Remote switches of the account module. Each key is the constant name.
 */
public enum AccountRemoteConfigParameter implements RemoteConfigParameter {

    /**
     * Defaults are held as the strings "false" or "true", not as Boolean objects.
     */
    AS_AND_HELP_VISIBLE("false"),
    AS_AND_FORCE_LOGIN("false"),
    AS_AND_SESSIONS_ENABLED("true");

    private Object defaultValue;

    AccountRemoteConfigParameter(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getKey() {
        // Renaming a constant changes its remote key.
        return this.name();
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public Boolean isUserProperty() {
        return false;
    }
}
