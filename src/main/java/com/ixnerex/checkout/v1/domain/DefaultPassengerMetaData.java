/*
 * Holds the passenger form rules Jackson reads from the booking services and hands them out
 * through the overridden getters of AbstractPassengerDefinitionMetadata. Each setter takes a
 * concrete Default* field class so Jackson knows what to build, while each overridden getter
 * returns that field as its interface type. Keys that differ from the Java names are mapped with
 * @JsonProperty, the rest bind by setter name, and unknown keys are skipped.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Passenger form metadata as the booking services send it: the passenger type and one entry per field asked for, plus the longest full name accepted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultPassengerMetaData extends AbstractPassengerDefinitionMetadata {

	private static final long serialVersionUID = 95762423548508001L;

	private String type;

	private DefaultBookingDiscreteFieldMetaData gender;

	@JsonProperty("first_name")
	private DefaultBookingTextFieldMetaData firstName;

	@JsonProperty("middle_name")
	private DefaultBookingTextFieldMetaData middleName;

	@JsonProperty("last_name")
	private DefaultBookingTextFieldMetaData lastName;

	/**
	 * The JSON key is birthdate while the Java side says birthday; the annotation ties them, so
	 * renaming the field keeps binding intact.
	 */
	@JsonProperty("birthdate")
	private DefaultBookingDateFieldMetaData birthday;

	/**
	 * Bound from the key document through setDocument, yet read back through getDocumentDefinition
	 * as the abstract document type.
	 */
	private DefaultDocumentMetaData document;

	private DefaultBookingTextFieldMetaData nationality;

	/**
	 * Nationality may come as free text or as an options list; each field stays null when its key
	 * is missing.
	 */
	@JsonProperty("nationality_options")
	private DefaultBookingDiscreteFieldMetaData nationalityDiscrete;

	/**
	 * A primitive, so a missing key leaves 0 rather than null.
	 */
	@JsonProperty("full_name_max_length")
	private int fullNameMaxLength;

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public IDiscreteFieldMetadata getGender() {
		return gender;
	}

	public void setGender(DefaultBookingDiscreteFieldMetaData gender) {
		this.gender = gender;
	}

	@Override
	public ITextFieldMetadata getFirstName() {
		return firstName;
	}

	public void setFirstName(DefaultBookingTextFieldMetaData firstName) {
		this.firstName = firstName;
	}

	@Override
	public ITextFieldMetadata getMiddleName() {
		return middleName;
	}

	public void setMiddleName(DefaultBookingTextFieldMetaData middleName) {
		this.middleName = middleName;
	}

	@Override
	public ITextFieldMetadata getLastName() {
		return lastName;
	}

	public void setLastName(DefaultBookingTextFieldMetaData lastName) {
		this.lastName = lastName;
	}

	@Override
	public IDateFieldMetadata getBirthday() {
		return birthday;
	}

	public void setBirthday(DefaultBookingDateFieldMetaData birthday) {
		this.birthday = birthday;
	}

	@Override
	public AbstractDocumentDefinitionMetadata getDocumentDefinition() {
		return document;
	}

	public void setDocument(DefaultDocumentMetaData document) {
		this.document = document;
	}

	@Override
	public ITextFieldMetadata getNationality() {
		return nationality;
	}

	public void setNationality(DefaultBookingTextFieldMetaData nationality) {
		this.nationality = nationality;
	}

	@Override
	public IDiscreteFieldMetadata getNationalityDiscrete() {
		return nationalityDiscrete;
	}

	public void setNationalityDiscrete(DefaultBookingDiscreteFieldMetaData nationalityDiscrete) {
		this.nationalityDiscrete = nationalityDiscrete;
	}

	public int getFullNameMaxLength() {
		return fullNameMaxLength;
	}

	public void setFullNameMaxLength(int fullNameMaxLength) {
		this.fullNameMaxLength = fullNameMaxLength;
	}
}
