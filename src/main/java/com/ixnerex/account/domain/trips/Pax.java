/*
 * Maps a person of a reservation from JSON: a type, the names and an identification document.
 * getFullName builds a display name when the service sends only the name parts.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A passenger, driver or customer named in a reservation.
 */
public class Pax implements Serializable {

	private static final long serialVersionUID = -3411924300432455376L;

	@JsonProperty("type")
	private String type;
	@JsonProperty("first_name")
	private String firstName;
	@JsonProperty("last_name")
	private String lastName;
	@JsonProperty("full_name")
	private String fullName;
	@JsonProperty("identification_type")
	private String identificationType;
	@JsonProperty("identification_code")
	private String identificationCode;

	public String getType() {
		return type;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * The full name sent, else first and last name joined.
	 */
	public String getFullName() {
		// The stored full name wins when present; with every name field null it returns null
		// rather than an empty string.
		if (fullName != null || (firstName == null && lastName == null)) {
			return fullName;
		}
		// A missing part becomes empty before the trim, so a first name alone comes back without a
		// trailing space, and both parts are joined by one space.
		return ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
	}

	public String getIdentificationType() {
		return identificationType;
	}

	public String getIdentificationCode() {
		return identificationCode;
	}
}
