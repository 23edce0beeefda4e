/*
 * Describes the contact form: one email field and a list of phone forms.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractContactDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = 5248658067098466248L;

	public abstract ITextFieldMetadata getEmail();

	public abstract List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions();

	public boolean hasEmail() {
		return getEmail() != null;
	}

	/**
	 * A null list and an empty list both mean the form asks for no phone.
	 */
	public boolean hasPhones() {
		List<AbstractPhoneDefinitionMetadata> phoneDefinitionMetadatas = getPhoneDefinitions();
		return phoneDefinitionMetadatas != null && !phoneDefinitionMetadatas.isEmpty();
	}
}
