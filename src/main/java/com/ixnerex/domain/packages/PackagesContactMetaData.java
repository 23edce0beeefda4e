/*
 * Describes the contact section of a booking form: an email text field and a list of phone field
 * definitions. Phones are declared with the abstract type, so the setter tells Jackson to build
 * each element as PackagesPhoneDefinitionMetadata.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractContactDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPhoneDefinitionMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class PackagesContactMetaData extends AbstractContactDefinitionMetadata {

	private static final long serialVersionUID = 344129802028328533L;

	private PackagesBookingTextFieldMetaData email;
	private List<AbstractPhoneDefinitionMetadata> phones;

	public void setEmail(PackagesBookingTextFieldMetaData email) {
		this.email = email;
	}

	@JsonDeserialize(contentAs = PackagesPhoneDefinitionMetadata.class)
	public void setPhones(List<AbstractPhoneDefinitionMetadata> phones) {
		this.phones = phones;
	}

	@Override
	public ITextFieldMetadata getEmail() {
		// Returns the email field as is, or null when it is unset.
		return this.email != null ? this.email : null;
	}

	@Override
	public List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions() {
		return this.phones;
	}

}
