/*
 * Mutable request body: callers set only the fields for one kind of login, and NON_NULL leaves
 * every unset field out of the JSON, so the server sees only the keys that matter. Nothing here
 * clears a field, so reusing an instance carries over values from an earlier login. token,
 * access_token and refresh_token are three separate keys.
 */
package com.ixnerex.account.auth.network.requests;

import com.ixnerex.account.auth.model.AccountType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A login with email and password, with a Google or Facebook token, or a token refresh.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginRequest {

    @JsonProperty("username")
    private String username;
    @JsonProperty("password")
    private String password;
    @JsonProperty("google_id")
    private String googleId;
    @JsonProperty("facebook_id")
    private String facebookId;
    @JsonProperty("token")
    private String token;
    /**
     * Written in Jackson's default enum form unless AccountType defines another.
     */
    @JsonProperty("type")
    private AccountType type;
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(AccountType type) {
        this.type = type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
