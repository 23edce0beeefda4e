/*
 * Describes which fields a cash payment form carries: subclasses return each field's metadata, or
 * null when the form lacks it, and each has-method turns that into a flag by a null check.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractCashDefinitionMetadata implements Serializable {

	public abstract ITextFieldMetadata getContactFullName();

	public abstract ITextFieldMetadata getDocumentNumber();

	public abstract IDiscreteFieldMetadata getBank();

	public boolean hasBank() {
		return getBank() != null;
	}

	public boolean hasContactFullName() {
		return getContactFullName() != null;
	}

	public boolean hasDocumentNumber() {
		return getDocumentNumber() != null;
	}
}
