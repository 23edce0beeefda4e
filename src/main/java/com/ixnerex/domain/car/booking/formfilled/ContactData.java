/*
 * Serializable Jackson bean pairing a contact email with nested phone data. Either field is left
 * out of the JSON while null.
 */
package com.ixnerex.domain.car.booking.formfilled;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized contact data readable while the field layout
	 * stays compatible.
	 */
	private static final long	serialVersionUID	= -2179753314290719776L;

	private String				email;
	@JsonProperty("phone_data")
	private PhoneData			phoneData;

	public String getEmail() {
		return this.email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public PhoneData getPhoneData() {
		return this.phoneData;
	}

	public void setPhoneData(final PhoneData phoneData) {
		this.phoneData = phoneData;
	}

}
