/*
 * Describes which inputs a payment card form has, each given as text, date, discrete or document
 * field metadata. Jackson maps the snake_case JSON names onto the fields. The setters accept the
 * concrete packages field classes, and the overridden getters hand them out as the types
 * AbstractCardDefinitionMetadata expects.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesCardMetaData extends AbstractCardDefinitionMetadata {

	private static final long serialVersionUID = -6113522482256205427L;

	private PackagesBookingTextFieldMetaData number;
	/**
	 * As date field metadata, the expiration bounds are parsed according to its data type, either
	 * a full date or year-month.
	 */
	private PackagesBookingDateFieldMetaData expiration;
	@JsonProperty("security_code")
	private PackagesBookingTextFieldMetaData securityCode;
	private PackagesBookingTextFieldMetaData bank;
	@JsonProperty("owner_name")
	private PackagesBookingTextFieldMetaData ownerName;
	/**
	 * The field and its getter use the abstract document type. However, setOwnerDocument accepts
	 * only PackagesBookingDocumentMetaData, so any value set through it is of that class.
	 */
	@JsonProperty("owner_document")
	private AbstractDocumentDefinitionMetadata ownerDocument;
	@JsonProperty("owner_gender")
	private PackagesBookingDiscreteFieldMetaData ownerGender;

	public void setNumber(PackagesBookingTextFieldMetaData number) {
		this.number = number;
	}

	public void setExpiration(PackagesBookingDateFieldMetaData expiration) {
		this.expiration = expiration;
	}

	public void setSecurityCode(PackagesBookingTextFieldMetaData securityCode) {
		this.securityCode = securityCode;
	}

	public void setBank(PackagesBookingTextFieldMetaData bank) {
		this.bank = bank;
	}

	public void setOwnerName(PackagesBookingTextFieldMetaData ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwnerDocument(PackagesBookingDocumentMetaData ownerDocument) {
		this.ownerDocument = ownerDocument;
	}

	public void setOwnerGender(PackagesBookingDiscreteFieldMetaData ownerGender) {
		this.ownerGender = ownerGender;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return this.number;
	}

	@Override
	public IDateFieldMetadata getExpiration() {
		return this.expiration;
	}

	@Override
	public ITextFieldMetadata getSecurityCode() {
		return this.securityCode;
	}

	@Override
	public ITextFieldMetadata getBank() {
		return this.bank;
	}

	@Override
	public ITextFieldMetadata getOwnerName() {
		return this.ownerName;
	}

	@Override
	public AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition() {
		return this.ownerDocument;
	}

	@Override
	public IDiscreteFieldMetadata getOwnerGender() {
		return this.ownerGender;
	}

}
