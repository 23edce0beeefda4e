/*
 * Holds a signed-in user's tokens, device id, user and redirect URL, bound by Jackson to
 * snake_case keys and open to Java serialization.
 */
package com.ixnerex.account.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserSession implements Serializable {

    public final String level1Token;

    /**
     * The level-2, access and refresh tokens are the only non-final fields, so these three can be
     * replaced in place while the rest stay fixed.
     */
    public String level2Token;

    public String accessToken;

    public String refreshToken;

    public final String deviceId;

    /**
     * Java serialization needs User to be Serializable too, or writing this object fails.
     */
    public final User user;

    public final String redirectUrl;

    @JsonCreator
    public UserSession(
            @JsonProperty("level1_token") String level1Token,
            @JsonProperty("level2_token") String level2Token,
            @JsonProperty("access_token") String accessToken,
            @JsonProperty("refresh_token") String refreshToken,
            @JsonProperty("device_id") String deviceId,
            @JsonProperty("user") User user,
            @JsonProperty("redirect_url") String redirectUrl
    ) {
        this.level1Token = level1Token;
        this.level2Token = level2Token;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        this.user = user;
        this.redirectUrl = redirectUrl;
    }

}
