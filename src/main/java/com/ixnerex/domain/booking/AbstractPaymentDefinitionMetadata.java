/*
 * Describes the payment part of a booking form: card, invoice and billing address definitions, any
 * of which may be null.
 */
package com.ixnerex.domain.booking;

import java.io.Serializable;

public abstract class AbstractPaymentDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = -1144544701663855196L;

	public abstract AbstractCardDefinitionMetadata getCardDefinition();

	public abstract AbstractInvoiceDefinitionMetadata getInvoiceDefinition();

	public abstract AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition();

	public boolean hasInvoiceDefinition() {
		return getInvoiceDefinition() != null;
	}

	public boolean hasCardDefinition() {
		return getCardDefinition() != null;
	}

	public boolean hasBillingAddressDefinition() {
		return getBillingAddressDefinition() != null;
	}

	public boolean hasState() {
		boolean result = false;

		AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata = getInvoiceDefinition();
		// When an invoice definition exists, its answer is final even if false, and the billing
		// address is not consulted; only without an invoice does the billing address state or
		// state Oid decide.
		if (invoiceDefinitionMetadata != null) {
			result = invoiceDefinitionMetadata.hasState();
		} else {
			AbstractBillingAddressDefinitionMetadata billingAddressDefinitionMetadata = getBillingAddressDefinition();
			if (billingAddressDefinitionMetadata != null) {
				result = billingAddressDefinitionMetadata.hasState()
						|| billingAddressDefinitionMetadata.hasStateOid();
			}
		}

		return result;
	}
}
