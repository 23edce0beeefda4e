/*
 * Describes the invoice fields of a booking form, such as fiscal status, fiscal id, card holder
 * name, email and a nested billing address. Each field has a check that is true when its getter
 * returns non-null.
 */
package com.ixnerex.domain.booking;

import java.io.Serializable;

public abstract class AbstractInvoiceDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = -1126022536266674376L;

	public abstract IDiscreteFieldMetadata getFiscalStatus();

	public abstract ITextFieldMetadata getCardHolderName();

	public abstract ITextFieldMetadata getEmail();

	public abstract ITextFieldMetadata getFiscalId();

	public abstract AbstractBillingAddressDefinitionMetadata getAddressDefinition();

	public abstract ITextFieldMetadata getAddressForFinalConsumer();

	public boolean hasFiscalStatus() {
		return getFiscalStatus() != null;
	}

	public boolean hasCardHolderName() {
		return getCardHolderName() != null;
	}

	public boolean hasEmail() {
		return getEmail() != null;
	}

	public boolean hasFiscalId() {
		return getFiscalId() != null;
	}

	public boolean hasAddressDefinition() {
		return getAddressDefinition() != null;
	}

	public boolean hasAddressForFinalConsumer() {
		return getAddressForFinalConsumer() != null;
	}

	public boolean hasState() {
		AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata = getAddressDefinition();
		// The state counts as present if the billing address defines it by name or by Oid; with no
		// address definition the result is false.
		return addressDefinitionMetadata != null
				&& (addressDefinitionMetadata.hasState() || addressDefinitionMetadata.hasStateOid());
	}
}
