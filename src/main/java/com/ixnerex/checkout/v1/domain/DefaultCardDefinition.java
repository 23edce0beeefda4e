/*
 * Holds one card as it goes into the booking JSON, with snake_case keys for the security code and
 * the owner fields. buildCard fills it from a CardDefinition field by field and never sets the
 * token, so its result is the plain form with number, expiration and security code.
 * DVaultCardData.buildTokenizedCard builds the other form by setting the token instead.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A payment card in the shape the booking request sends. A tokenized card carries the vault token
 * instead of number, expiration and security code. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultCardDefinition implements Serializable {

	private static final long serialVersionUID = 6617592003622484069L;

	private String number;
	private String expiration;

	@JsonProperty("security_code")
	private String securityCode;

	@JsonProperty("owner_name")
	private String ownerName;

	/**
	 * The owner document is nested as its own object under owner_document rather than flattened
	 * into card fields.
	 */
	@JsonProperty("owner_document")
	private DefaultDocumentDefinition ownerDocument;

	@JsonProperty("owner_gender")
	private String ownerGender;

	private String bank;

	/**
	 * Stays null on a card built by buildCard, so the NON_NULL rule keeps the token key out of
	 * that JSON.
	 */
	private String token;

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

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public DefaultDocumentDefinition getOwnerDocument() {
		return ownerDocument;
	}

	public void setOwnerDocument(DefaultDocumentDefinition ownerDocument) {
		this.ownerDocument = ownerDocument;
	}

	public String getOwnerGender() {
		return ownerGender;
	}

	public void setOwnerGender(String ownerGender) {
		this.ownerGender = ownerGender;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The owner document is converted only when present.
	 */
	public static DefaultCardDefinition buildCard(CardDefinition cardDefinition) {
		DefaultCardDefinition defaultCardDefinition = new DefaultCardDefinition();
		defaultCardDefinition.setNumber(cardDefinition.getNumber());
		defaultCardDefinition.setExpiration(cardDefinition.getExpiration());
		defaultCardDefinition.setSecurityCode(cardDefinition.getSecurityCode());
		defaultCardDefinition.setOwnerName(cardDefinition.getOwnerName());
		// Without this check, buildDocument would receive null and throw when it reads the type; a
		// card with no owner document keeps ownerDocument null, and owner_document is left out.
		if (cardDefinition.getOwnerDocumentDefinition() != null) {
			defaultCardDefinition.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
		}
		defaultCardDefinition.setOwnerGender(cardDefinition.getOwnerGender());
		defaultCardDefinition.setBank(cardDefinition.getBank());
		return defaultCardDefinition;
	}
}
