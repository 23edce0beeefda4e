/*
 * Immutable holder, built by Jackson, for the enigma_enabled flag; a Boolean lets a missing key
 * stay null.
 */
package com.ixnerex.account.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigResponse {

    public final Boolean enigmaEnabled;

    @JsonCreator
    public ConfigResponse(@JsonProperty("enigma_enabled") Boolean secEnabled) {
        this.enigmaEnabled = secEnabled;
    }
}
