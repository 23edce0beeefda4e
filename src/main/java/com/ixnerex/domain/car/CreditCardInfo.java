package com.ixnerex.domain.car;

import com.ixnerex.domain.booking.CardInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A card accepted by a car payment option: the payment id the checkout books with, and the card
 * itself (the same fields as CardInfo).
 */
public class CreditCardInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@JsonProperty("payment_id")
	private String				paymentId;

	@JsonProperty("name")
	private String				name;

	private String				cardCompanyCode;

	private String				bankCode;

	private String				cardCode;

	private String				cardType;

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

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
