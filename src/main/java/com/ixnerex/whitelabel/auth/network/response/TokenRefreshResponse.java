package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * New token pair handed back by the refresh endpoint.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenRefreshResponse {

	@JsonProperty("access_token")
	public String accessToken;

	@JsonProperty("refresh_token")
	public String refreshToken;

}
