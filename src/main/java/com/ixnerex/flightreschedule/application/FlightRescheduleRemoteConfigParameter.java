package com.ixnerex.flightreschedule.application;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

/**
 * Remote switches of the flight reschedule module. Each key is the constant name.
 */
public enum FlightRescheduleRemoteConfigParameter implements RemoteConfigParameter {

    /**
     * The module is on only for the exact string "true" (see
     * FlightRescheduleAppModule.isFlightRescheduleModuleEnable). The default is a string, never
     * null, because the switch is compared with equals.
     */
    AS_AND_FLIGHT_RESCHEDULING_ENABLED("false");

    private Object defaultValue;

    FlightRescheduleRemoteConfigParameter(Object defaultValue) {
        this.defaultValue = defaultValue;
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
        return false;
    }
}
