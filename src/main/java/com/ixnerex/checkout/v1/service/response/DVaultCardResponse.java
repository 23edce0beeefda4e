package com.ixnerex.checkout.v1.service.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The vault's answer to a tokenization: the secure token that replaces the card in the booking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DVaultCardResponse implements Serializable {

	private static final long serialVersionUID = -8569052934440913711L;

	@JsonProperty("secure_token")
	private String secureToken;

	public String getSecureToken() {
		return secureToken;
	}

	public void setSecureToken(String secureToken) {
		this.secureToken = secureToken;
	}
}
