/*
 * Groups the payment-related form metadata of a booking: card, billing address and invoice
 * definitions. Each value is set through its setter and exposed through getters that override the
 * abstract parent with the concrete booking types. No defaults are applied, so each getter returns
 * null until set.
 */
package com.ixnerex.domain.booking;

public class BookingPaymentDefinitionMetadata  extends AbstractPaymentDefinitionMetadata {

	private static final long serialVersionUID = -8499514013292002794L;
	private BookingCardDefinitionMetadata cardDefinition;
	private BookingBillingAddressDefinitionMetadata billingAddressDefinition;
	private BookingInvoiceDefinitionMetadata invoiceDefinition;
	
	@Override
	public BookingCardDefinitionMetadata getCardDefinition() {
		return cardDefinition;
	}
	
	public void setCardDefinition(BookingCardDefinitionMetadata cardDefinition) {
		this.cardDefinition = cardDefinition;
	}
	
	@Override
	public BookingBillingAddressDefinitionMetadata getBillingAddressDefinition() {
		return billingAddressDefinition;
	}
	
	public void setBillingAddressDefinition(BookingBillingAddressDefinitionMetadata billingAddressDefinition) {
		this.billingAddressDefinition = billingAddressDefinition;
	}
	
	/**
	 * CarBookingInputDefinitionMetadata holds its own invoice definition; that field and this one
	 * are separate and nothing here keeps them in step.
	 */
	@Override
	public BookingInvoiceDefinitionMetadata getInvoiceDefinition() {
		return invoiceDefinition;
	}

	public void setInvoiceDefinition(BookingInvoiceDefinitionMetadata invoiceDefinition) {
		this.invoiceDefinition = invoiceDefinition;
	}
	
}
