/*
 * Filled either by Jackson through the no-argument constructor, with first_name and last_name
 * mapped to fields, or built directly from all four values. It is read-only after that.
 */
package com.ixnerex.account.domain.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields of the Graph "me" answer that the login uses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacebookUser {

	private String id;
	private String email;
	@JsonProperty("first_name")
	private String firstName;
	@JsonProperty("last_name")
	private String lastName;

	public FacebookUser() {
	}

	public FacebookUser(String id, String email, String firstName, String lastName) {
		this.id = id;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	@Override
	public String toString() {
		// Prints only the id and email; the names are left out.
		return "id: " + id + " email: " + email;
	}
}
