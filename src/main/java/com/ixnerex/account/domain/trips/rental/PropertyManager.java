/*
 * Holds the contact details of a rental's property manager as read from JSON: first and last name,
 * email and a Phone. Each field is read-only once Jackson has filled it.
 */
package com.ixnerex.account.domain.trips.rental;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.account.domain.trips.Phone;
import java.io.Serializable;

/**
 * The person who hands over a rented property.
 */
public class PropertyManager implements Serializable {

	private static final long serialVersionUID = 2073380631530298170L;

	@JsonProperty("first_name")
	private String firstName;
	@JsonProperty("last_name")
	private String lastName;
	@JsonProperty("email")
	private String email;
	/**
	 * A nested Phone object from the trips package, not a plain string.
	 */
	@JsonProperty("phone")
	private Phone phone;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public Phone getPhone() {
		return phone;
	}
}
