/*
 * Remote Config parameters for shopping features, each keyed by its constant name. The default is
 * either a string variant such as "A" or a Boolean flag. The second constructor argument is
 * returned from isUserProperty, so constants marked TRUE are reported as user properties.
 */
package com.ixnerex.shopping.analytics.remoteconfig;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

public enum ShoppingRemoteConfigParameter implements RemoteConfigParameter {

    FLG_RESULTS_REDESIGN("A", Boolean.TRUE),
    AND_FLG_CALENDAR_OFFERS_ACTIVATED(Boolean.FALSE, Boolean.TRUE),
    SHP_ANIMATED_LOADERS("A", Boolean.TRUE),
    AND_FLG_BUSQUETS_ACTIVATED(Boolean.FALSE, Boolean.FALSE),
    AND_FLG_STICKY_ACTIVATED(Boolean.TRUE, Boolean.TRUE),
    AND_CARS_RESULT_BANNER("A", Boolean.TRUE),
    FLG_RESEARCH_TO_SBOX("A", Boolean.TRUE),
    HTL_RESULTS_REDESIGN("A", Boolean.TRUE),
    HTL_DETAILS_REDESIGN("A", Boolean.TRUE);

    private Object defaultValue;

    private Boolean isAbTesting;

    /**
     * Sets isAbTesting to FALSE.
     */
    private ShoppingRemoteConfigParameter(Object defaultValue) {
        this(defaultValue, Boolean.FALSE);
    }

    private ShoppingRemoteConfigParameter(Object defaultValue, Boolean isAbTesting) {
        this.defaultValue = defaultValue;
        this.isAbTesting = isAbTesting;
    }

    @Override
    public String getKey() {
        // The key is the constant name itself, so renaming a constant changes the remote key it
        // reads.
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
