/*
 * Describes the packages booking input form: primary and secondary payments, passengers and
 * contact, exposed to the booking layer through the AbstractBookingInputDefinitionMetadata
 * getters. The invoice has no field of its own; it is stored on and read from the primary payment,
 * so the payment must be set before the invoice. Jackson builds each passenger as
 * PakcagesPassengerMetaData.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractContactDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.domain.configuration.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class PackagesInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

	private static final long serialVersionUID = 1704670510820923301L;

	/**
	 * Mapped from "primary_payment"; it also carries the invoice definition read by
	 * getInvoiceDefinition.
	 */
	@JsonProperty("primary_payment")
	private PackagesPaymentMetaData payment;
	private List<AbstractPassengerDefinitionMetadata> passengers;
	private PackagesContactMetaData contact;
	/**
	 * Mapped from "secondary_payment" and exposed only through getSecondaryPayment, not through
	 * the base-class getters.
	 */
	@JsonProperty("secondary_payment")
	private PackagesPaymentMetaData secondaryPayment;

	public void setPayment(PackagesPaymentMetaData payment) {
		this.payment = payment;
	}

	public List<AbstractPassengerDefinitionMetadata> getPassengers() {
		return passengers;
	}

	@JsonDeserialize(contentAs = PakcagesPassengerMetaData.class)
	public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
		this.passengers = passengers;
	}

	public void setContact(PackagesContactMetaData contact) {
		this.contact = contact;
	}

	/**
	 * Jackson ignores this setter. When no primary payment is set yet, it does nothing and the
	 * invoice is not kept, so setPayment has to run first.
	 */
	@JsonIgnore
	public void setInvoiceMetaData(PackagesInvoiceMetaData invoice) {
		if (payment != null) {
			this.payment.setInvoice(invoice);
		}
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return this.payment;
	}

	@Override
	public AbstractContactDefinitionMetadata getContactDefinition() {
		return this.contact;
	}

	/**
	 * Returns null when there is no primary payment; otherwise it returns the payment's own
	 * invoice definition.
	 */
	@Override
	public PackagesInvoiceMetaData getInvoiceDefinition() {
		return this.payment != null ? this.payment.getInvoiceDefinition() : null;
	}

	/**
	 * Always returns null, so callers receive no voucher field definitions from this form.
	 */
	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		return null;
	}

	@Override
	public void sanitize(final String countryCode, final ProductType productType) {

	}

	public void setSecondaryPayment(PackagesPaymentMetaData secondaryPayment) {
		this.secondaryPayment = secondaryPayment;
	}

	public PackagesPaymentMetaData getSecondaryPayment() {
		return secondaryPayment;
	}

}
