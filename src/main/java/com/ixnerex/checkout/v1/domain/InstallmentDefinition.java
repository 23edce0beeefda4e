package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * The installment option chosen for a payment: the card code with and without the bank part, the card type, the bank and the quantity.
 */
public class InstallmentDefinition implements Serializable {

	private static final long serialVersionUID = 365009898812251092L;

	private String completeCardCode;
	private String cardCode;
	private String cardType;
	private String bankCode;
	private String quantity;

	public String getCompleteCardCode() {
		return completeCardCode;
	}

	public void setCompleteCardCode(String completeCardCode) {
		this.completeCardCode = completeCardCode;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
