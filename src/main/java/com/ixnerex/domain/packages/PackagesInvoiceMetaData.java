/*
 * Holds the invoice form metadata for a package booking and exposes it through the
 * AbstractInvoiceDefinitionMetadata getters, which return the stored objects as ITextFieldMetadata
 * or IDiscreteFieldMetadata. Jackson fills the fields, and JsonProperty maps the snake_case fiscal
 * keys onto them.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesInvoiceMetaData extends AbstractInvoiceDefinitionMetadata {

	private static final long			serialVersionUID	= 98581701633749915L;

	private PackagesAddressMetaData		address;

	@JsonProperty("fiscal_id")
	private PackagesBookingTextFieldMetaData	fiscalId;

	@JsonProperty("fiscal_name")
	private PackagesBookingTextFieldMetaData	fiscalName;

	@JsonProperty("fiscal_status")
	private PackagesBookingDiscreteFieldMetaData	fiscalStatus;

	private PackagesBookingTextFieldMetaData	email;

	/**
	 * This field has no setter, and in this class only cloneAddressStreetToStreet assigns it, so
	 * getAddressForFinalConsumer returns null until that method runs with a non-null street.
	 */
	private PackagesBookingTextFieldMetaData	addressForFinalConsumer;

	public PackagesInvoiceMetaData() {
	}

	public void setFiscalName(PackagesBookingTextFieldMetaData fiscalName) {
		this.fiscalName = fiscalName;
	}

	public void setEmail(PackagesBookingTextFieldMetaData email) {
		this.email = email;
	}

	public void setFiscalStatus(PackagesBookingDiscreteFieldMetaData fiscalStatus) {
		this.fiscalStatus = fiscalStatus;
	}

	public void setFiscalId(PackagesBookingTextFieldMetaData fiscalId) {
		this.fiscalId = fiscalId;
	}

	public void setAddress(PackagesAddressMetaData address) {
		this.address = address;
	}

	/**
	 * The card holder name comes from the fiscal name field, so setFiscalName changes the result
	 * of both getCardHolderName and the fiscal name it stores.
	 */
	@Override
	public ITextFieldMetadata getCardHolderName() {
		return fiscalName;
	}

	@Override
	public ITextFieldMetadata getEmail() {
		return email;
	}

	@Override
	public ITextFieldMetadata getFiscalId() {
		return fiscalId;
	}

	@Override
	public PackagesAddressMetaData getAddressDefinition() {
		return address;
	}

	@Override
	public IDiscreteFieldMetadata getFiscalStatus() {
		return fiscalStatus;
	}

	@Override
	public ITextFieldMetadata getAddressForFinalConsumer() {
		return addressForFinalConsumer;
	}
	
	/**
	 * Copies the street field metadata into addressForFinalConsumer. When there is no address
	 * definition, or its street is null, the field keeps its previous value.
	 */
	public void cloneAddressStreetToStreet() {
		if (this.hasAddressDefinition() && this.getAddressDefinition().getStreet() != null) {
			this.addressForFinalConsumer = this.getAddressDefinition().getStreet();
		}
	}
}
