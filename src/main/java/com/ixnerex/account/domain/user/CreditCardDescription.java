/*
 * Pairs a card code with its display text. toString returns the text, so the object shows as its
 * description wherever it is turned into a string.
 */
package com.ixnerex.account.domain.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A card the site accepts: its code ("VI", "VI_BANK"...) and the name shown to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCardDescription implements Serializable {

	private static final long serialVersionUID = 3581394532361349577L;

	private String code;
	private String description;

	/**
	 * The no-argument constructor lets Jackson build the object and fill it through the setters,
	 * and unknown JSON keys are skipped.
	 */
	public CreditCardDescription() {
	}

	public CreditCardDescription(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
}
