package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Contact form metadata as the booking services send it: the email and the phones asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultContactMetaData extends AbstractContactDefinitionMetadata {

	private static final long serialVersionUID = 7318016259420391575L;

	private DefaultBookingTextFieldMetaData email;

	private List<AbstractPhoneDefinitionMetadata> phones;

	@Override
	public ITextFieldMetadata getEmail() {
		return email;
	}

	public void setEmail(DefaultBookingTextFieldMetaData email) {
		this.email = email;
	}

	@JsonIgnore
	@Override
	public List<AbstractPhoneDefinitionMetadata> getPhoneDefinitions() {
		return phones;
	}

	/**
	 * The declared element type is abstract, so Jackson builds each phone as a DefaultPhoneMetaData.
	 */
	@JsonDeserialize(contentAs = DefaultPhoneMetaData.class)
	public void setPhones(List<AbstractPhoneDefinitionMetadata> phones) {
		this.phones = phones;
	}
}
