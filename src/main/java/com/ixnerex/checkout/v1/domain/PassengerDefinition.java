/*
 * Carries one passenger's data for checkout as strings, and Jackson omits null fields when it is
 * serialized. The static factory fills an instance from a traveller, copying only the fields the
 * metadata asks for. Fields the metadata does not ask for stay null and so do not appear in the
 * JSON output.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.util.CheckoutDateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PassengerDefinition implements Serializable {

	private static final long serialVersionUID = -6267465939108961116L;
	private String passengerType;
	private String firstName;
	private String lastName;
	private String birthday;
	private String nationality;
	private String gender;
	private DocumentDefinition documentDefinition;
	/**
	 * Only a flag; no middle-name text is stored. It is set from metadata, not from the traveller.
	 */
	private boolean hasMiddleName = false;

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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public DocumentDefinition getDocumentDefinition() {
		return documentDefinition;
	}

	public void setDocumentDefinition(DocumentDefinition documentDefinition) {
		this.documentDefinition = documentDefinition;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setHasMiddleName(boolean hasMiddleName) {
		this.hasMiddleName = hasMiddleName;
	}

	public boolean hasMiddleName() {
		return hasMiddleName;
	}

	/**
	 * Derived from the first and last names on each call, and kept out of JSON so it is not
	 * serialized alongside them.
	 */
	@JsonIgnore
	public String getFullName() {
		return StringUtils.joinIgnoreBlanks(" ", firstName, lastName);
	}

	/**
	 * Every traveller field is optional and copied only when the matching metadata flag is set.
	 * The passenger type is always taken from the metadata, whatever the flags say.
	 */
	public static PassengerDefinition createPassengerFromTraveller(ITraveller traveller,
			AbstractPassengerDefinitionMetadata passengerDefinitionMetadata) {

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
			// The traveller's birth date is converted to the API string format before it is
			// stored.
			passengerDefinition.setBirthday(CheckoutDateUtils.getApiFormat(traveller.getBirthDate()));
		}
		if (passengerDefinitionMetadata.hasNationality()) {
			passengerDefinition.setNationality(traveller.getNationality());
		}
		if (passengerDefinitionMetadata.hasGender()) {
			// When gender is requested, the traveller must have a non-null gender, since its value
			// is read directly.
			passengerDefinition.setGender(traveller.getGender().getValue());
		}

		// A document definition is attached whenever the metadata asks for one, even if neither
		// type nor number is flagged, in which case it is empty. The traveller's document is read
		// in either case.
		if (passengerDefinitionMetadata.hasDocumentDefinition()) {
			DocumentDefinition documentDefinition = new DocumentDefinition();
			IDocument document = traveller.getDocument();
			if (passengerDefinitionMetadata.getDocumentDefinition().hasType()) {
				documentDefinition.setType(document.getDocumentType().getCheckoutType().getValue());
			}
			if (passengerDefinitionMetadata.getDocumentDefinition().hasNumber()) {
				documentDefinition.setNumber(document.getNumber());
			}
			passengerDefinition.setDocumentDefinition(documentDefinition);
		}

		passengerDefinition.setPassengerType(passengerDefinitionMetadata.getType());

		return passengerDefinition;
	}
}
