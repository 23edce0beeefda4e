/*
 * Groups the card, invoice and billing address metadata of a package payment form behind the
 * AbstractPaymentDefinitionMetadata getters. Jackson fills the fields through the setters, with
 * billing_address mapped by JsonProperty.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesPaymentMetaData extends AbstractPaymentDefinitionMetadata {

	private static final long	serialVersionUID	= -5054885063473712577L;

	private PackagesCardMetaData			card;

	private PackagesInvoiceMetaData		invoice;

	@JsonProperty("billing_address")
	private PackagesAddressMetaData		billingAddress;

	public PackagesPaymentMetaData() {
	}

	public void setCard(PackagesCardMetaData card) {
		this.card = card;
	}

	public void setInvoice(PackagesInvoiceMetaData invoice) {
		this.invoice = invoice;
	}

	public void setBillingAddress(PackagesAddressMetaData billingAddress) {
		this.billingAddress = billingAddress;
	}

	/**
	 * Returns the card as the abstract card type, or null until setCard has run.
	 */
	@Override
	public AbstractCardDefinitionMetadata getCardDefinition() {
		return card;
	}

	@Override
	public AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition() {
		return billingAddress;
	}

	/**
	 * The return type is narrowed to PackagesInvoiceMetaData, so callers can reach package-only
	 * methods such as cloneAddressStreetToStreet without a cast.
	 */
	@Override
	public PackagesInvoiceMetaData getInvoiceDefinition() {
		return invoice;
	}

}
