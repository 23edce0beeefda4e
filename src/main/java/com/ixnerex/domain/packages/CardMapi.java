package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.CardInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The card of a packages payment option as the API sends it (the same fields as CardInfo);
 * toCardInfo() gives the checkout's CardInfo.
 */
public class CardMapi implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@JsonProperty("name")
	private String				name;

	private String				cardCompanyCode;

	private String				bankCode;

	private String				cardCode;

	private String				cardType;

	public void setName(String name) {
		this.name = name;
	}

	public void setCardCompanyCode(String cardCompanyCode) {
		this.cardCompanyCode = cardCompanyCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * A missing card code is built from company and bank, a missing type means a credit card (CardInfo's rules).
	 */
	public CardInfo toCardInfo() {
		return new CardInfo(cardCode, cardCompanyCode, bankCode, name, cardType);
	}
}
