package com.ixnerex.whitelabel.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.whitelabel.auth.model.AccountType;

/**
 * Login body: email and password for the own account, or the provider's credential (id token)
 * for a social login, or the stored token pair for a refresh; unset fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginRequest {

	@JsonProperty("username")
	private String username;

	@JsonProperty("password")
	private String password;

	@JsonProperty("type")
	private AccountType type;

	@JsonProperty("credential")
	private String credential;

	@JsonProperty("recaptcha")
	private String recaptcha;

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

	public void setType(AccountType type) {
		this.type = type;
	}

	public void setCredential(String credential) {
		this.credential = credential;
	}

	public void setRecaptcha(String recaptcha) {
		this.recaptcha = recaptcha;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
