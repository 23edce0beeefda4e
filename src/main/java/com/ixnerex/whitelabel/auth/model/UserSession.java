/*
 * Holds a user's access and refresh tokens, user, device id and redirect URL as read from JSON,
 * plus fields set after construction: caller, date and an optional ttl. serialize builds a short
 * log line that shows only the tails of the tokens, and getTtl supplies a default until setTtl
 * stores a value.
 */
package com.ixnerex.whitelabel.auth.model;

import androidx.annotation.Keep;

import com.ixnerex.whitelabel.auth.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@Keep
public class UserSession implements Serializable {

	public  String 	accessToken;
	public  String 	refreshToken;
	public  User 	user;
	public final String deviceId;
	public final String redirectUrl;
	private Integer ttl;
	public String caller;
	public Date date;
	public Date accessTokenCreationDate;

	/**
	 * 82,800, that is 23 × 60 × 60; getTtl returns it whenever ttl is null, including after
	 * setTtl(null).
	 */
	private static final Integer DEFAULT_TTL = 23 * 60 * 60;

	@JsonCreator
	public UserSession(@JsonProperty("access_token") String accessToken,
					   @JsonProperty("refresh_token") String refreshToken,
					   @JsonProperty("device_id") String deviceId,
					   @JsonProperty("user") User user,
					   @JsonProperty("redirect_url") String redirectUrl,
					   @JsonProperty("access_token_creation_date") Date accessTokenCreationDate) {

		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.deviceId = deviceId;
		this.redirectUrl = redirectUrl;
		this.user = user;
		this.accessTokenCreationDate = accessTokenCreationDate;
	}

	public Integer getTtl() {
		if (ttl != null) return ttl;
		return DEFAULT_TTL;
	}


	public String serialize() {
		StringBuilder json = new StringBuilder();
		if (accessToken != null) {
			// Only the last eight characters of each token are printed; a token shorter than eight
			// characters makes substring throw StringIndexOutOfBoundsException.
			json.append("access:" + accessToken.substring(accessToken.length() - 8) + ", ");
		}
		if (refreshToken != null) {
			json.append("refresh:" + refreshToken.substring(refreshToken.length() - 8) + ", ");
		}
		if (caller != null) {
			json.append("caller:" + caller + ", ");
		}
		if (date != null) {
			json.append("date:" + DateUtils.isoFormat(date));
		}

		return json.toString();

	}

	public void setTtl(Integer ttl) {
		this.ttl = ttl;
	}
}
