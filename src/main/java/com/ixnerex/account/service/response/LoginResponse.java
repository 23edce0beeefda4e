/*
 * Jackson fills the fields from the JSON keys named in the annotations and skips unknown keys at
 * both levels. There are no setters, so values only come from parsing.
 */
package com.ixnerex.account.service.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to a login: the account id, its picture and its session tokens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

	@JsonProperty("id")
	private String id;
	@JsonProperty("picture_url")
	private String pictureUrl;
	@JsonProperty("session")
	private Session session;

	public String getId() {
		return id;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Either token stays null when its key is missing from the session object.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Session {

		@JsonProperty("level1_token")
		private String level1Token;
		@JsonProperty("level2_token")
		private String level2Token;

		public String getLevel1Token() {
			return level1Token;
		}

		public String getLevel2Token() {
			return level2Token;
		}
	}
}
