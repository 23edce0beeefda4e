/*
 * Holds one passenger for the booking JSON and is filled only by buildPassenger, because the class
 * has getters but no setters; buildPassengers maps a whole list through it. Each value is copied
 * from a PassengerDefinition unchanged, and the document is nested as a DefaultDocumentDefinition.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A passenger in the shape the booking request sends. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultPassengerDefinition implements Serializable {

	private static final long serialVersionUID = 2874521466319608127L;

	private String type;

	@JsonProperty("first_name")
	private String firstName;

	@JsonProperty("last_name")
	private String lastName;

	/**
	 * The field is named birthday but is written under the birthdate key; the value is passed on
	 * as the definition's string, with no date parsing.
	 */
	@JsonProperty("birthdate")
	private String birthday;

	private String nationality;
	private String gender;
	private DefaultDocumentDefinition document;

	public String getType() {
		return type;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getNationality() {
		return nationality;
	}

	public String getGender() {
		return gender;
	}

	public DefaultDocumentDefinition getDocument() {
		return document;
	}

	/**
	 * The document is converted only when present.
	 */
	public static DefaultPassengerDefinition buildPassenger(PassengerDefinition passengerDefinition) {
		DefaultPassengerDefinition passenger = new DefaultPassengerDefinition();
		// The JSON type key carries the passenger type from getPassengerType, not a document type.
		passenger.type = passengerDefinition.getPassengerType();
		passenger.firstName = passengerDefinition.getFirstName();
		passenger.lastName = passengerDefinition.getLastName();
		passenger.birthday = passengerDefinition.getBirthday();
		passenger.nationality = passengerDefinition.getNationality();
		passenger.gender = passengerDefinition.getGender();
		if (passengerDefinition.getDocumentDefinition() != null) {
			passenger.document = DefaultDocumentDefinition.buildDocument(passengerDefinition.getDocumentDefinition());
		}
		return passenger;
	}

	/**
	 * One passenger per definition, in the same order.
	 */
	public static List<DefaultPassengerDefinition> buildPassengers(List<PassengerDefinition> passengerDefinitions) {
		List<DefaultPassengerDefinition> passengers = Lists.newArrayList();
		// An empty input gives an empty list; a null input throws a NullPointerException when the
		// loop starts.
		for (PassengerDefinition passengerDefinition : passengerDefinitions) {
			passengers.add(buildPassenger(passengerDefinition));
		}
		return passengers;
	}
}
