package com.ixnerex.account.service.params;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the request that associates one more email with the account.
 */
public class AddAssociatedEmailParams {

	@JsonProperty("email")
	private final String email;

	public AddAssociatedEmailParams(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
