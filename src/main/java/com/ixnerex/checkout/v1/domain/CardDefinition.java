package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

/**
 * The card of a payment as sent with a booking: number, expiration (yyyy-MM), security code, bank and owner.
 */
public class CardDefinition implements Serializable {

	private static final long serialVersionUID = 989129659014530754L;

	private String number;
	private String expiration;
	private String securityCode;
	private String bank;
	private String ownerName;
	private DocumentDefinition ownerDocumentDefinition;
	private String ownerGender;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public DocumentDefinition getOwnerDocumentDefinition() {
		return ownerDocumentDefinition;
	}

	public void setOwnerDocumentDefinition(DocumentDefinition ownerDocumentDefinition) {
		this.ownerDocumentDefinition = ownerDocumentDefinition;
	}

	public String getOwnerGender() {
		return ownerGender;
	}

	public void setOwnerGender(String ownerGender) {
		this.ownerGender = ownerGender;
	}

	/**
	 * Brand and bank codes of the chosen payment, kept for storing the card in the profile.
	 */
	private String cardCode;
	private String bankCode;

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * The card's description (as the stored cards show it); kept with the card in the profile.
	 */
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
