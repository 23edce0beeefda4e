/*
 * Describes the passenger section of a package booking form: text fields for the names and
 * nationality, a date field for the birth date, a discrete gender field, document metadata, a
 * passenger type string and a limit on full name length. Jackson fills it from JSON, with
 * JsonProperty mapping the snake_case keys and mapping birthdate onto birthday. The getters expose
 * the fields through the interface types that AbstractPassengerDefinitionMetadata declares.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PakcagesPassengerMetaData extends AbstractPassengerDefinitionMetadata {

	private static final long				serialVersionUID	= -6920773215821768345L;

	/**
	 * Defaults to 28 and keeps that value when the JSON has no full_name_max_length key, because
	 * Jackson only assigns properties whose keys are present.
	 */
	@JsonProperty("full_name_max_length")
	private int								fullNameMaxLength	= 28;

	@JsonProperty("first_name")
	private PackagesBookingTextFieldMetaData	firstName;

	@JsonProperty("middle_name")
	private PackagesBookingTextFieldMetaData	middleName;

	@JsonProperty("last_name")
	private PackagesBookingTextFieldMetaData	lastName;

	/**
	 * The JSON key is birthdate while the Java names use birthday, so renaming either side breaks
	 * the binding.
	 */
	@JsonProperty("birthdate")
	private PackagesBookingDateFieldMetaData	birthday;

	private PackagesBookingDocumentMetaData	document;

	private PackagesBookingDiscreteFieldMetaData		gender;

	private PackagesBookingTextFieldMetaData	nationality;

	/**
	 * A plain string, unlike the other members, which getType returns as is.
	 */
	private String							type;

	public PakcagesPassengerMetaData() {
	}

	/**
	 * @param fullNameLaxLength the fullNameMaxLength to set
	 */
	public void setFullNameMaxLength(int fullNameLaxLength) {
		this.fullNameMaxLength = fullNameLaxLength;
	}

	/**
	 * @return the fullNameMaxLength
	 */
	public int getFullNameMaxLength() {
		return fullNameMaxLength;
	}

	public void setFirstName(PackagesBookingTextFieldMetaData firstName) {
		this.firstName = firstName;
	}

	public void setMiddleName(PackagesBookingTextFieldMetaData middleName) {
		this.middleName = middleName;
	}

	public void setLastName(PackagesBookingTextFieldMetaData lastName) {
		this.lastName = lastName;
	}

	public void setDocument(PackagesBookingDocumentMetaData document) {
		this.document = document;
	}

	public void setGender(PackagesBookingDiscreteFieldMetaData gender) {
		this.gender = gender;
	}

	public void setNationality(PackagesBookingTextFieldMetaData nationality) {
		this.nationality = nationality;
	}

	public void setBirthday(PackagesBookingDateFieldMetaData birthday) {
		this.birthday = birthday;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public ITextFieldMetadata getFirstName() {
		return firstName;
	}

	@Override
	public ITextFieldMetadata getLastName() {
		return lastName;
	}

	@Override
	public IDateFieldMetadata getBirthday() {
		return birthday;
	}

	@Override
	public IDiscreteFieldMetadata getGender() {
		return gender;
	}

	@Override
	public ITextFieldMetadata getNationality() {
		return nationality;
	}

	/**
	 * Returned as the abstract document type, or null until setDocument has run.
	 */
	@Override
	public AbstractDocumentDefinitionMetadata getDocumentDefinition() {
		return document;
	}

	@Override
	public ITextFieldMetadata getMiddleName() {
		return middleName;
	}

}
