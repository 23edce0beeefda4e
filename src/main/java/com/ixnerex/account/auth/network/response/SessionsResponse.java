/*
 * Immutable reply of the sessions request, built by Jackson, that keeps the caller's own device
 * apart from the list of other sessions.
 */
package com.ixnerex.account.auth.network.response;

import com.ixnerex.account.auth.model.Device;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SessionsResponse {

    public final Device current;

    public final List<Device> others;

    @JsonCreator
    public SessionsResponse(
            @JsonProperty("current") Device current,
            @JsonProperty("others") List<Device> others) {
        this.current = current;
        this.others = others;
    }

    /**
     * Prints each Device through its own toString, and a missing current or others field shows as
     * "null".
     */
    @Override
    public String toString() {
        return "SessionsResponse{" +
                "current=" + current +
                ", others=" + others +
                '}';
    }
}
