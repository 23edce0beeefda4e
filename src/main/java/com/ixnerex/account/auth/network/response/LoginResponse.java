/*
 * Immutable reply of login, magic-link login and account confirmation, filled by Jackson through
 * the constructor from snake_case JSON keys. Any key missing from the JSON leaves its field null,
 * so callers must check each token before using it.
 */
package com.ixnerex.account.auth.network.response;

import com.ixnerex.account.auth.model.User;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginResponse {
    public final String level1Token;
    public final String level2Token;
    public final String accessToken;
    public final String refreshToken;
    public final String deviceId;
    public final User user;
    public final String redirectUrl;

    @JsonCreator
    public LoginResponse(
            @JsonProperty("level1_token") String level1Token,
            @JsonProperty("level2_token") String level2Token,
            @JsonProperty("access_token") String accessToken,
            @JsonProperty("refresh_token") String refreshToken,
            @JsonProperty("device_id") String deviceId,
            @JsonProperty("user") User user,
            @JsonProperty("redirect_url") String redirectUrl) {
        this.level1Token = level1Token;
        this.level2Token = level2Token;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        this.user = user;
        this.redirectUrl = redirectUrl;
    }
}
