/*
 * Immutable JSON body with a single email field, used to start a password recovery.
 */
package com.ixnerex.account.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RecoverPasswordRequest {

    @JsonProperty("email")
    private final String email;

    public RecoverPasswordRequest(String email) {
        this.email = email;
    }
}
