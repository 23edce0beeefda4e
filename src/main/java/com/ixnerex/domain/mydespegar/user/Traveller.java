/*
 * Models a saved traveller profile with names, document, nationality, birth date and gender,
 * mapped to JSON names such as first_name and country_oid, plus sync state from SyncEntity.
 * Identity is based on the document when both sides have one and on the names otherwise, which is
 * why hashCode leaves both out. mergeFrom folds in newer data, and copy and copyFrom duplicate it.
 * isValidForCheckout checks each field only when the checkout metadata asks for it, and passes the
 * checks to field and country validators. compareTo orders travellers by lower-cased full name.
 */
package com.ixnerex.domain.mydespegar.user;

import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.Gender;

import com.ixnerex.commons.ui.validatable.DocumentStringValidator;
import com.ixnerex.commons.ui.validatable.FullNameStringPassengerValidator;
import com.ixnerex.commons.ui.validatable.InternationalFlightsNationalityStringValidator;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractDocumentDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.ITextFieldMetadata;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.ui.booking.BookingFieldValidationUtils;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Traveller extends SyncEntity implements Cloneable, Comparable<Traveller> {

	private static final long serialVersionUID = -3266927626500849417L;

	@JsonProperty("first_name")
	private String firstName;

	@JsonProperty("last_name")
	private String lastName;

	private Document document;

	@JsonProperty("country_oid")
	private String nationality;

	@JsonProperty("birthday")
	private Date birth;

	private Gender gender;

	@JsonProperty("is_user_info")
	private Boolean isUserInfo;
	
	private boolean selected;

	public Traveller() {
	}

	/**
	 * A traveller built with data starts PENDING for sync.
	 */
	public Traveller(String firstName, String lastName, Document document, String nationality, Date birth, Gender gender) {
		super();
		this.firstName = firstName;
		this.lastName = lastName;
		this.document = document;
		this.nationality = nationality;
		this.birth = birth;
		this.gender = gender;
		syncStatus = SyncStatus.PENDING;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String name) {
		this.firstName = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public Date getBirthDate() {
		return this.birth;
	}

	/**
	 * Formats through DateUtils.formatBirth and returns null when no birth date is set;
	 * getBirthDate returns the raw Date instead.
	 */
	public String getBirth() {
		return this.birth != null ? DateUtils.formatBirth(this.birth) : null;
	}

	public void setBirthDate(Date birth) {
		this.birth = birth;
	}

	/**
	 * Parses the text with DateUtils.parseBirth and passes the result through the commons truncate
	 * before storing it, whereas setBirthDate stores the Date as given.
	 */
	public void setBirth(String birth) {
		Date date = DateUtils.parseBirth(birth);
		this.birth = com.ixnerex.commons.utils.DateUtils.truncate(date);
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	/**
	 * Returns null only when both names are null. First name "First" alone gives "First " with a
	 * trailing space, and last name "Last" alone gives "Last".
	 */
	public String getFullName() {
		String fullName = null;
		if (this.firstName == null && this.lastName == null) {
			fullName = null;
		} else {
			StringBuilder sb = new StringBuilder();
			if (this.firstName != null) {
				sb.append(this.firstName).append(" ");
			}
			if (this.lastName != null) {
				sb.append(this.lastName);
			}
			fullName = sb.toString();
		}
		return fullName;
	}

	/**
	 * Copies the six profile fields and leaves sync status, isUserInfo and selection alone; the
	 * document reference is shared, not duplicated.
	 */
	public void copyFrom(Traveller traveller) {
		this.firstName = traveller.firstName;
		this.lastName = traveller.lastName;
		this.birth = traveller.birth;
		this.document = traveller.document;
		this.gender = traveller.gender;
		this.nationality = traveller.nationality;
	}

	/**
	 * When either side lacks a document, both first and last names must match ignoring case, and a
	 * null first or last name on this traveller throws NullPointerException.
	 */
	public boolean isSameAs(Traveller other) {
		if ((this.document != null) && (other.document != null)) {
			return this.document.isSameAs(other.document);
		} else {
			return firstName.equalsIgnoreCase(other.firstName) && lastName.equalsIgnoreCase(other.lastName);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// equals may ignore names or documents, so neither can contribute to the hash
		result = prime * result;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj)
			result = true;
		else if (super.equals(obj)) {
			if (this.getClass() != obj.getClass()) {
			} else {
				Traveller other = (Traveller) obj;
				result = this.isSameAs(other);
			}
		}
		return result;
	}

	/**
	 * Both names are lower-cased after Sanitizer.plainString, but the constraint is used as given,
	 * so a constraint with uppercase letters finds no match.
	 */
	public boolean isMatchingName(String constraint) {
		return Sanitizer.plainString(this.firstName).toLowerCase().contains(constraint) || Sanitizer.plainString(this.lastName).toLowerCase().contains(constraint);
	}

	/**
	 * Non-empty strings overwrite, and so do a non-null document, birth date and gender; the sync
	 * status is always taken from newTraveller, whatever it holds.
	 */
	public void mergeFrom(Traveller newTraveller) {
		this.firstName = mergeString(this.firstName, newTraveller.firstName);
		this.lastName = mergeString(this.lastName, newTraveller.lastName);
		this.nationality = mergeString(this.nationality, newTraveller.nationality);
		if (newTraveller.document != null) {
			this.document = newTraveller.document;
		}
		if (newTraveller.birth != null) {
			this.birth = newTraveller.birth;
		}
		if (newTraveller.gender != null) {
			this.gender = newTraveller.gender;
		}
		this.syncStatus = newTraveller.syncStatus;
	}

	private String mergeString(String storedString, String newString) {
		return !StringUtils.isEmpty(newString) ? newString : storedString;
	}

	/**
	 * Goes through the full constructor, so the copy is PENDING and does not carry isUserInfo.
	 */
	public Traveller copy() {
		return new Traveller(firstName, lastName, document, nationality, birth, gender);
	}

	public Boolean getIsUserInfo() {
		return isUserInfo;
	}

	public void setIsUserInfo(Boolean isUserInfo) {
		this.isUserInfo = isUserInfo;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns null when no birth date is set; otherwise returns the whole years from the birth
	 * date to now, as computed by CoreDateUtils.getYearsToNow.
	 */
	public Integer getAge() {
		return this.birth != null ? Integer.valueOf(com.ixnerex.core.util.CoreDateUtils.getYearsToNow(birth)) : null;
	}

	/**
	 * Every field that the metadata declares must pass, and fields it omits are skipped; the &&
	 * chain stops at the first field that fails.
	 */
	public boolean isValidForCheckout(AbstractPassengerDefinitionMetadata metadata, int maxFullNameLenght, CurrentConfiguration currentConfiguration, boolean isInternationalFlight) {
		return ((!metadata.hasFirstName()) || (BookingFieldValidationUtils.isValidField(firstName, metadata.getFirstName())))
				&& ((!metadata.hasLastName()) || (isValidLastName(lastName, metadata.getLastName(), maxFullNameLenght)))
				&& ((!metadata.hasDocumentDefinition()) || (isValidDocumentField(document, metadata.getDocumentDefinition(), currentConfiguration)))
				&& ((!metadata.hasNationality()) || (isValidNationalityField(nationality, metadata.getNationality(), isInternationalFlight, currentConfiguration)))
				&& ((!metadata.hasGender()) || (BookingFieldValidationUtils.isValidField(gender, metadata.getGender())))
				&& ((!metadata.hasBirthday()) || (BookingFieldValidationUtils.isValidField(birth, metadata.getBirthday())));
	}

	/**
	 * For international flights the extra validator must also return null, which these validators
	 * use to signal no error.
	 */
	private boolean isValidNationalityField(String nationality, ITextFieldMetadata textFieldMetadata, boolean isInternationalFlight, CurrentConfiguration currentConfiguration) {
		return BookingFieldValidationUtils.isValidField(nationality, textFieldMetadata) && (!isInternationalFlight || new InternationalFlightsNationalityStringValidator(currentConfiguration).validate(nationality) == null);
	}

	private boolean isValidDocumentField(Document document, AbstractDocumentDefinitionMetadata documentDefinition, CurrentConfiguration currentConfiguration) {
		// Starts false, so a null document fails even when the metadata declares neither a type
		// nor a number.
		boolean result = false;
		if (document != null) {
			// A required document type must be present and valid before the number is checked
			if (documentDefinition.hasType() && documentDefinition.getType().isRequired()) {
				DocumentType documentType = document.getDocumentType();
				if (documentType == null || documentType.getCheckoutType() == null
						|| !BookingFieldValidationUtils.isValidField(documentType.getCheckoutType().name(), documentDefinition.getType())) {
					// Returns false here, because result has not been set yet.
					return result;
				}
			}
			// The number passes when the metadata has no number. Otherwise the generic check must
			// pass, and when a type is declared and set, the country-specific validator must return null.
			if (!documentDefinition.hasNumber()
					|| (BookingFieldValidationUtils.isValidField(document.getNumber(), documentDefinition.getNumber()) && (!documentDefinition.hasType()
							|| document.getDocumentType() == null || document.getDocumentType().getCheckoutType() == null
							|| new DocumentStringValidator(currentConfiguration.getCountryConfiguration().getCountryType(),
							document.getDocumentType().getCheckoutType().name()).validate(document.getNumber()) == null))) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Skips the length check when the value is null or maxFullNameLenght is zero or less.
	 * Otherwise the validator, which is given firstName, judges lastName against that limit.
	 */
	private boolean isValidLastName(String value, ITextFieldMetadata metadata, int maxFullNameLenght) {
		return BookingFieldValidationUtils.isValidField(value, metadata) && (value == null || maxFullNameLenght <= 0 || new FullNameStringPassengerValidator(maxFullNameLenght, firstName).validate(lastName) == null);
	}
	
	@Override
	public int compareTo(Traveller another) {
		// Compares lower-cased full names, so "first last" sorts before "second last". A traveller
		// with neither name set makes getFullName return null, and the call then throws
		// NullPointerException.
		return this.getFullName().toLowerCase().compareTo(another.getFullName().toLowerCase());
	}

}
