/*
 * Carries a booking passenger's data and builds it from a stored traveller. The factory copies
 * each traveller field only when the metadata requests it. Unrequested fields stay null, and the
 * NON_NULL setting makes Jackson leave them out of the JSON.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.checkout.v1.domain.DocumentDefinition;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PassengerDefinition implements Serializable {

	private static final long serialVersionUID = -6267465939108961116L;

	private String firstName;
	private String lastName;
	private String birthday;
	private String nationality;
	private String gender;
	private DocumentDefinition documentDefinition;
	private String passengerType;
	/**
	 * Primitive, so it defaults to false and is never null; only this flag is kept, no middle name
	 * value.
	 */
	private boolean hasMiddleName;

	public PassengerDefinition() {
		this.hasMiddleName = false;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getBirthday() {
		return this.birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNationality() {
		return this.nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getGender() {
		return this.gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public DocumentDefinition getDocumentDefinition() {
		return this.documentDefinition;
	}

	public void setDocumentDefinition(DocumentDefinition documentDefinition) {
		this.documentDefinition = documentDefinition;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getPassengerType() {
		return this.passengerType;
	}

	public void setHasMiddleName(boolean hasMiddleName) {
		this.hasMiddleName = hasMiddleName;
	}

	public boolean hasMiddleName() {
		return this.hasMiddleName;
	}

	/**
	 * Left out of JSON; joins first and last name with a space through
	 * StringUtils.joinIgnoreBlanks.
	 */
	@JsonIgnore
	public String getFullName() {
		return StringUtils.joinIgnoreBlanks(" ", this.firstName, this.lastName);
	}

	/**
	 * Expects non-null traveller and metadata; each metadata check guards one field, so a
	 * traveller value is read only when requested.
	 */
	public static PassengerDefinition createPassengerFromTraveller(Traveller traveller, AbstractPassengerDefinitionMetadata passengerDefinitionMetadata) {
		PassengerDefinition passengerDefinition = new PassengerDefinition();
		if (passengerDefinitionMetadata.hasFirstName()) {
			passengerDefinition.setFirstName(traveller.getFirstName());
		}
		if (passengerDefinitionMetadata.hasLastName()) {
			passengerDefinition.setLastName(traveller.getLastName());
		}
		if (passengerDefinitionMetadata.hasMiddleName()) {
			passengerDefinition.setHasMiddleName(true);
		}
		if (passengerDefinitionMetadata.hasBirthday()) {
			// Converted to the API string format by DateUtils rather than copied as is.
			passengerDefinition.setBirthday(DateUtils.getApiFormat(traveller.getBirthDate()));
		}
		if (passengerDefinitionMetadata.hasNationality()) {
			passengerDefinition.setNationality(traveller.getNationality());
		}
		if (passengerDefinitionMetadata.hasGender()) {
			// Stores the enum constant's name, so a requested gender must be set on the traveller.
			passengerDefinition.setGender(traveller.getGender().name());
		}
		// Built whenever the metadata has a document definition, even if neither type nor number
		// is requested, which leaves an empty object.
		if (passengerDefinitionMetadata.hasDocumentDefinition()) {
			DocumentDefinition documentDefinition = new DocumentDefinition();
			Document document = traveller.getDocument();
			if (passengerDefinitionMetadata.getDocumentDefinition().hasType()) {
				// The traveller's document type is mapped to its checkout type, and that
				// constant's name is stored.
				documentDefinition.setType(document.getDocumentType().getCheckoutType().name());
			}
			if (passengerDefinitionMetadata.getDocumentDefinition().hasNumber()) {
				documentDefinition.setNumber(document.getNumber());
			}
			passengerDefinition.setDocumentDefinition(documentDefinition);
		}
		// Copied from the metadata whatever flags are set.
		passengerDefinition.setPassengerType(passengerDefinitionMetadata.getType());
		return passengerDefinition;
	}
}
