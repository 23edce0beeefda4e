/*
 * Jackson fills the public fields and skips unknown ones. Any field the reply lacks stays null,
 * user included, so readers have to check before use.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.whitelabel.auth.model.User;

import java.util.Date;

/**
 * What the login endpoint returns; the screens build the stored UserSession from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

	@JsonProperty("access_token")
	public String accessToken;

	@JsonProperty("refresh_token")
	public String refreshToken;

	@JsonProperty("device_id")
	public String deviceId;

	@JsonProperty("user")
	public User user;

	@JsonProperty("caller")
	public String caller;

	/**
	 * Parsed with Jackson's default Date handling, from epoch milliseconds or an ISO-8601 string.
	 */
	@JsonProperty("access_token_creation_date")
	public Date accessTokenCreationDate;
}
