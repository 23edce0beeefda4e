/*
 * Immutable sign-up body with email and password; there are no getters, and Jackson writes the
 * private fields through their annotations.
 */
package com.ixnerex.account.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterRequest {

    @JsonProperty("email")
    private final String email;
    @JsonProperty("password")
    private final String password;

    public RegisterRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
