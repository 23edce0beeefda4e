/*
 * Immutable result of a token refresh. Jackson builds it through the annotated constructor,
 * mapping access_token and refresh_token, so it needs no setters or default constructor.
 */
package com.ixnerex.account.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenRefreshResponse {

    public final String accessToken;

    public final String refreshToken;

    @JsonCreator
    public TokenRefreshResponse(@JsonProperty("access_token") String accessToken,
            @JsonProperty("refresh_token") String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
