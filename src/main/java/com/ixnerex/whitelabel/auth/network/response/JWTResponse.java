/*
 * Jackson fills the private fields through their annotations, without setters. By default it
 * parses expiration_date from epoch milliseconds or an ISO-8601 string.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A trivia JWT and when it expires.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JWTResponse {

	@JsonProperty("jwt")
	private String jwt;

	@JsonProperty("expiration_date")
	private Date expirationDate;

	public String getJwt() {
		return jwt;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}
}
