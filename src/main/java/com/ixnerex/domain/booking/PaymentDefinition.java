/*
 * Groups the installment, billing address, card and invoice parts of a payment into one
 * serializable value with plain accessors. The NON_NULL setting makes Jackson omit any part left
 * unset, so a payment without an invoice serializes with no invoice key.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.checkout.v1.domain.InstallmentDefinition;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentDefinition implements Serializable {

	private static final long		serialVersionUID	= -6534233452272802878L;

	/**
	 * Each part is optional here; nothing in this class checks that any is set.
	 */
	private InstallmentDefinition	installmentDefinition;
	private AddressDefinition		billingAddressDefinition;
	private CardDefinition			cardDefinition;
	private InvoiceDefinition		invoiceDefinition;

	public InstallmentDefinition getInstallmentDefinition() {
		return this.installmentDefinition;
	}

	public void setInstallmentDefinition(InstallmentDefinition installmentDefinition) {
		this.installmentDefinition = installmentDefinition;
	}

	public AddressDefinition getBillingAddressDefinition() {
		return this.billingAddressDefinition;
	}

	public void setBillingAddressDefinition(AddressDefinition billingAddressDefinition) {
		this.billingAddressDefinition = billingAddressDefinition;
	}

	public CardDefinition getCardDefinition() {
		return this.cardDefinition;
	}

	public void setCardDefinition(CardDefinition cardDefinition) {
		this.cardDefinition = cardDefinition;
	}

	public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
		this.invoiceDefinition = invoiceDefinition;
	}

	public InvoiceDefinition getInvoiceDefinition() {
		return this.invoiceDefinition;
	}

}
