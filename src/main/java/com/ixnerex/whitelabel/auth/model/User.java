package com.ixnerex.whitelabel.auth.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The logged user as the auth service returns it inside a session; id is the social id, email the
 * account's address (absent for some social accounts).
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {

	@JsonProperty("id")
	public String id;

	@JsonProperty("email")
	public String email;

	@JsonProperty("account_type")
	private AccountType accountType;

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}
}
