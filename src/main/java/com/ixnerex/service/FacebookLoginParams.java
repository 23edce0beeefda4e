package com.ixnerex.service;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the Facebook login: the user's Facebook id and access token, and the token level asked for.
 */
public class FacebookLoginParams {

	private String id;

	@JsonProperty("access_token")
	private String accessToken;

	@JsonProperty("token_lvl")
	private String tokenLevel;

	public FacebookLoginParams(String id, String accessToken, String tokenLevel) {
		this.id = id;
		this.accessToken = accessToken;
		this.tokenLevel = tokenLevel;
	}

	public String getId() {
		return id;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getTokenLevel() {
		return tokenLevel;
	}

}
