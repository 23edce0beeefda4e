package com.ixnerex.checkout.analytics.remoteconfig;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

/**
 * The remote config key is the constant's name.
 */
public enum CheckoutRemoteConfigParameter implements RemoteConfigParameter {

    /**
     * A/B test of the dialog shown when leaving the checkout. "A", the default, keeps it off.
     */
    CHK_EXIT_DIALOG("A", Boolean.TRUE);

    private Object defaultValue;

    private Boolean isAbTesting;

    private CheckoutRemoteConfigParameter(Object defaultValue, Boolean isAbTesting) {
        this.defaultValue = defaultValue;
        this.isAbTesting = isAbTesting;
    }

    @Override
    public String getKey() {
        return this.name();
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public Boolean isUserProperty() {
        return isAbTesting;
    }
}
