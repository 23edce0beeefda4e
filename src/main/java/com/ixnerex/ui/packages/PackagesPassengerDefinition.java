/*
 * Turns booking passenger definitions into the JSON shape the checkout form sends: buildPassengers
 * maps a list through buildPassenger, which copies each field and, when a document is present,
 * converts it with PackagesDocumentDefinition.buildDocument. Jackson writes the first and last
 * names under snake_case keys and the other fields under their own names.
 */
package com.ixnerex.ui.packages;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.PassengerDefinition;

import java.io.Serializable;
import java.util.List;

/**
 * A passenger as the checkout form sends it (packages, flights and hotels share it). Null fields
 * are left out; a passenger without a document sends no "document".
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesPassengerDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The JsonProperty names change only the JSON keys; the getters and setters keep camelCase, so
	 * Java callers are unaffected by the wire names.
	 */
	@JsonProperty("first_name")
	private String firstName;
	@JsonProperty("last_name")
	private String lastName;
	private String birthdate;
	private String nationality;
	private String gender;
	private String type;
	private PackagesDocumentDefinition document;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public PackagesDocumentDefinition getDocument() {
		return document;
	}

	public void setDocument(PackagesDocumentDefinition document) {
		this.document = document;
	}

	/**
	 * Source and target names differ in two places: getBirthday feeds birthdate and
	 * getPassengerType feeds type. A null passengerDefinition throws at the first getter.
	 */
	public static PackagesPassengerDefinition buildPassenger(PassengerDefinition passengerDefinition) {
		PackagesPassengerDefinition passenger = new PackagesPassengerDefinition();
		passenger.setFirstName(passengerDefinition.getFirstName());
		passenger.setLastName(passengerDefinition.getLastName());
		passenger.setBirthdate(passengerDefinition.getBirthday());
		passenger.setNationality(passengerDefinition.getNationality());
		passenger.setGender(passengerDefinition.getGender());
		passenger.setType(passengerDefinition.getPassengerType());
		// The check keeps buildDocument from dereferencing a missing document; the document field
		// then stays null and NON_NULL drops it from the JSON.
		if (passengerDefinition.getDocumentDefinition() != null) {
			passenger.setDocument(PackagesDocumentDefinition.buildDocument(passengerDefinition.getDocumentDefinition()));
		}
		return passenger;
	}

	/**
	 * One form passenger per definition, in the same order.
	 */
	public static List<PackagesPassengerDefinition> buildPassengers(List<PassengerDefinition> passengerDefinitions) {
		// A null list throws in the loop; an empty list gives an empty result, and a null element
		// reaches buildPassenger and throws there.
		List<PackagesPassengerDefinition> passengers = Lists.newArrayList();
		for (PassengerDefinition passengerDefinition : passengerDefinitions) {
			passengers.add(buildPassenger(passengerDefinition));
		}
		return passengers;
	}
}
