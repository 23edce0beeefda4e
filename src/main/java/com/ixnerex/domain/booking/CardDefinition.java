package com.ixnerex.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The card filled in the booking form, with the card type of the chosen payment and the parts of
 * the expiration ("yyyy-mm") that the car booking sends separately.
 */
public class CardDefinition extends com.ixnerex.checkout.v1.domain.CardDefinition {

	private static final long serialVersionUID = -2190557035981335207L;

	private String cardType;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Null without an expiration.
	 */
	@JsonIgnore
	public String getExpirationMonth() {
		return getExpiration() != null ? new ExpirationDefinition(getExpiration()).getMonth() : null;
	}

	@JsonIgnore
	public String getExpirationYear() {
		return getExpiration() != null ? new ExpirationDefinition(getExpiration()).getYear() : null;
	}
}
