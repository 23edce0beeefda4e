/*
 * Holds the per-passenger form field metadata for a booking: a passenger type string, one
 * BookingFieldMetadata each for first name, last name, birthday, gender and nationality, and a
 * nested document definition. Each value is stored through its setter and read back through the
 * getters that override the abstract parent with the narrower booking types. Nothing is computed
 * or validated here, and any getter returns null until its setter has been called.
 */
package com.ixnerex.domain.booking;

public class BookingPassengerDefinitionMetadata extends AbstractPassengerDefinitionMetadata {

	private static final long				serialVersionUID	= 3779236135856017879L;
	/**
	 * Unlike every other member, the passenger type is a plain string rather than field metadata.
	 */
	private String							type;
	private BookingFieldMetadata			firstName;
	private BookingFieldMetadata			lastName;
	private BookingFieldMetadata			birthday;
	private BookingFieldMetadata			gender;
	private BookingFieldMetadata			nationality;
	private BookingDocumentDefinitionMetadata	documentDefinition;

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public BookingFieldMetadata getFirstName() {
		return firstName;
	}

	public void setFirstName(BookingFieldMetadata firstName) {
		this.firstName = firstName;
	}

	@Override
	public BookingFieldMetadata getLastName() {
		return lastName;
	}

	public void setLastName(BookingFieldMetadata lastName) {
		this.lastName = lastName;
	}

	@Override
	public BookingFieldMetadata getBirthday() {
		return birthday;
	}

	public void setBirthday(BookingFieldMetadata birthday) {
		this.birthday = birthday;
	}

	@Override
	public BookingFieldMetadata getGender() {
		return gender;
	}

	public void setGender(BookingFieldMetadata gender) {
		this.gender = gender;
	}

	@Override
	public BookingFieldMetadata getNationality() {
		return nationality;
	}

	public void setNationality(BookingFieldMetadata nationality) {
		this.nationality = nationality;
	}

	@Override
	public BookingDocumentDefinitionMetadata getDocumentDefinition() {
		return documentDefinition;
	}

	public void setDocumentDefinition(BookingDocumentDefinitionMetadata documentDefinition) {
		this.documentDefinition = documentDefinition;
	}

	/**
	 * There is no field or setter for a middle name, so reading it through the parent type always
	 * gives null.
	 */
	@Override
	public ITextFieldMetadata getMiddleName() {
		return null;
	}

}
