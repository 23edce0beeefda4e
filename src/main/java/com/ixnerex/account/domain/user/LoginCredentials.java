/*
 * Holds the sign-in data of the account as a plain Entity: user name, password, access token,
 * account network and two tokens. Each setter changes one field, and nothing here checks that
 * related fields are set together.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.repository.Entity;

/**
 * How the user signed in: the network, the user name and the session tokens the account API needs.
 */
public class LoginCredentials extends Entity {

	private static final long serialVersionUID = -2383612044436353412L;

	private String username;
	private String password;
	private String accessToken;
	private AccountType accountType;
	private String tokenLevelOne;
	private String tokenLevelTwo;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public String getTokenLevelOne() {
		return tokenLevelOne;
	}

	public void setTokenLevelOne(String tokenLevelOne) {
		this.tokenLevelOne = tokenLevelOne;
	}

	public String getTokenLevelTwo() {
		return tokenLevelTwo;
	}

	public void setTokenLevelTwo(String tokenLevelTwo) {
		this.tokenLevelTwo = tokenLevelTwo;
	}

	@Override
	public String toString() {
		// Shows only the user name and network, keeping the password and the three tokens out of
		// any text built from it.
		return "username: " + username + " network: " + accountType;
	}
}
