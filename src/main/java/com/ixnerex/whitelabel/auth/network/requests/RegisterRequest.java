package com.ixnerex.whitelabel.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Sign-up body: e-mail and password of the new account.
 */
public class RegisterRequest {

	@JsonProperty("email")
	public final String email;

	@JsonProperty("password")
	public final String password;

	public RegisterRequest(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
