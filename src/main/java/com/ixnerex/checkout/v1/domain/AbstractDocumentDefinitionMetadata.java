package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;

import java.io.Serializable;

/**
 * Holds the document type and number fields. Null means the form omits that field.
 */
public abstract class AbstractDocumentDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = 8359792792844302930L;

	public abstract IDiscreteFieldMetadata getType();

	public abstract ITextFieldMetadata getNumber();

	public boolean hasType() {
		return getType() != null;
	}

	public boolean hasNumber() {
		return getNumber() != null;
	}

	/**
	 * Number rules that depend on the chosen document type (type key to regexes); null when the
	 * form sends none.
	 */
	public ICrossValidation getNumberByTypeCrossValidation() {
		return null;
	}
}
