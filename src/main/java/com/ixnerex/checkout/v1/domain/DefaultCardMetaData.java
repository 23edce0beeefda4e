/*
 * Receives, through Jackson, the description of every card field the booking form must show, and
 * exposes each one through the getters of AbstractCardDefinitionMetadata. Each entry is its own
 * metadata object, typed as text, date, option list or a nested document form. Fields the services
 * omit stay null, and undeclared keys are ignored. DVaultCardData reads the values of these fields
 * to build the card data it posts to the vault.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Card form metadata as the booking services send it: one entry per field the form asks for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultCardMetaData extends AbstractCardDefinitionMetadata {

	private static final long serialVersionUID = 418767913381481786L;

	private DefaultBookingTextFieldMetaData number;

	/**
	 * The expiration is the only date field here; the others are text fields, option lists or the
	 * nested owner document.
	 */
	private DefaultBookingDateFieldMetaData expiration;

	@JsonProperty("security_code")
	private DefaultBookingTextFieldMetaData securityCode;

	private DefaultBookingTextFieldMetaData bank;

	@JsonProperty("owner_name")
	private DefaultBookingTextFieldMetaData ownerName;

	/**
	 * Read from the nested owner_document object as a full document form, whose number field may
	 * carry validations that depend on the document type.
	 */
	@JsonProperty("owner_document")
	private DefaultDocumentMetaData ownerDocument;

	@JsonProperty("owner_gender")
	private DefaultBookingDiscreteFieldMetaData ownerGender;

	/**
	 * DVaultCardData sends this field's value as the vault brand code.
	 */
	@JsonProperty("card_code")
	private DefaultBookingTextFieldMetaData cardCode;

	private DefaultBookingDiscreteFieldMetaData type;

	/**
	 * When this field is missing or has no value, DVaultCardData falls back to the owner name for
	 * the vault holder name.
	 */
	@JsonProperty("card_holder_name")
	private DefaultBookingTextFieldMetaData cardHolderName;

	private DefaultBookingTextFieldMetaData token;

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(DefaultBookingTextFieldMetaData number) {
		this.number = number;
	}

	@Override
	public IDateFieldMetadata getExpiration() {
		return expiration;
	}

	public void setExpiration(DefaultBookingDateFieldMetaData expiration) {
		this.expiration = expiration;
	}

	@Override
	public ITextFieldMetadata getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(DefaultBookingTextFieldMetaData securityCode) {
		this.securityCode = securityCode;
	}

	@Override
	public ITextFieldMetadata getBank() {
		return bank;
	}

	public void setBank(DefaultBookingTextFieldMetaData bank) {
		this.bank = bank;
	}

	@Override
	public ITextFieldMetadata getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(DefaultBookingTextFieldMetaData ownerName) {
		this.ownerName = ownerName;
	}

	@Override
	public AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition() {
		return ownerDocument;
	}

	public void setOwnerDocument(DefaultDocumentMetaData ownerDocument) {
		this.ownerDocument = ownerDocument;
	}

	@Override
	public IDiscreteFieldMetadata getOwnerGender() {
		return ownerGender;
	}

	public void setOwnerGender(DefaultBookingDiscreteFieldMetaData ownerGender) {
		this.ownerGender = ownerGender;
	}

	@Override
	public ITextFieldMetadata getCardCode() {
		return cardCode;
	}

	public void setCardCode(DefaultBookingTextFieldMetaData cardCode) {
		this.cardCode = cardCode;
	}

	@Override
	public IDiscreteFieldMetadata getType() {
		return type;
	}

	public void setType(DefaultBookingDiscreteFieldMetaData type) {
		this.type = type;
	}

	@Override
	public ITextFieldMetadata getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(DefaultBookingTextFieldMetaData cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	@Override
	public ITextFieldMetadata getToken() {
		return token;
	}

	public void setToken(DefaultBookingTextFieldMetaData token) {
		this.token = token;
	}
}
