package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * The key the card vault gives to tokenize a card for one checkout.
 */
public class TokenizationKey implements Serializable {

	private static final long serialVersionUID = 382566649019243907L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
