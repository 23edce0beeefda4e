/*
 * Pairs a device with the id of the user signed in on it; Jackson builds it from a device object
 * and a user_id key.
 */
package com.ixnerex.account.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {

    public final Device device;
    public final String userId;

    @JsonCreator
    public Session(@JsonProperty("device") Device device, @JsonProperty("user_id") String userId) {
        this.device = device;
        this.userId = userId;
    }

    /**
     * Nests the device's own toString output.
     */
    @Override
    public String toString() {
        return "Session{" +
                "device=" + device +
                ", userId='" + userId + '\'' +
                '}';
    }
}
