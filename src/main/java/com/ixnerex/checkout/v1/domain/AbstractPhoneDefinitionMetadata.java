/*
 * Describes a phone form with type, country code, area code and number fields, each with a has
 * method that is true when its getter returns non-null.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractPhoneDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = 116170932529823896L;

	public abstract IDiscreteFieldMetadata getType();

	public abstract ITextFieldMetadata getCountryCode();

	public abstract ITextFieldMetadata getAreaCode();

	public abstract ITextFieldMetadata getNumber();

	public boolean hasType() {
		return getType() != null;
	}

	public boolean hasCountryCode() {
		return getCountryCode() != null;
	}

	public boolean hasAreaCode() {
		return getAreaCode() != null;
	}

	public boolean hasNumber() {
		return getNumber() != null;
	}
}
