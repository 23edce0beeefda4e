package com.ixnerex.whitelabel.auth.network.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Forgot-password body: the account's e-mail and, when one was solved, the reCAPTCHA token.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RecoverPasswordRequest {

	@JsonProperty("email")
	public final String email;

	@JsonProperty("recaptcha")
	public final String recaptcha;

	public RecoverPasswordRequest(String email, String recaptcha) {
		this.email = email;
		this.recaptcha = recaptcha;
	}
}
