/*
 * Represents a person who can be booked on a trip, holding name, birth date, document, gender,
 * nationality and a sync status from SyncEntity. The birth date is exposed both as a Date and as
 * formatted text, each with its own setter. isSameAs matches on documents when both sides have one
 * and on case-insensitive names otherwise, and equals adds that check to the superclass one.
 * mergeFrom applies an update but keeps old values wherever the update is blank or null, while
 * copyFrom overwrites everything. Ordering is by lowercased full name.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Traveller extends SyncEntity implements ITraveller, Cloneable,
		Comparable<Traveller> {

	private static final long serialVersionUID = -3266927626500849417L;

	@JsonProperty("first_name")
	private String firstName;

	@JsonProperty("last_name")
	private String lastName;

	@JsonProperty("birthday")
	private Date birth;

	private Document document;

	private Gender gender;

	@JsonProperty("country_oid")
	private String nationality;

	@JsonProperty("is_user_info")
	private Boolean isUserInfo;

	/**
	 * Local selection state; it is left out of copying, merging and equality.
	 */
	private boolean selected;

	public Traveller() {
	}

	/**
	 * Delegates with a null id, so travellers built this way have no id until one is set.
	 */
	public Traveller(String firstName, String lastName, Document document,
			String nationality, Date birth, Gender gender) {
		this(null, firstName, lastName, document, nationality, birth, gender);
	}

	/**
	 * The gender is normalised through Gender.findByInitial, which accepts any IGender, and the
	 * traveller is marked pending sync.
	 */
	public Traveller(String id, String firstName, String lastName,
			Document document, String nationality, Date birth, IGender gender) {
		setId(id);
		this.firstName = firstName;
		this.lastName = lastName;
		this.document = document;
		this.nationality = nationality;
		this.birth = birth;
		this.gender = Gender.findByInitial(gender);
		this.syncStatus = SyncStatus.PENDING;
	}

	public Traveller(ITraveller iTraveller) {
		this(iTraveller.getId(), iTraveller.getFirstName(),
				iTraveller.getLastName(), Document.toDocument(iTraveller
						.getDocument()), iTraveller.getNationality(),
				iTraveller.getBirthDate(), Gender.findByInitial(iTraveller
						.getGender()));
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String name) {
		this.firstName = name;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	@Override
	public Date getBirthDate() {
		return this.birth;
	}

	/**
	 * Returns null instead of formatting when no birth date is set.
	 */
	public String getBirth() {
		return (birth != null) ? AccountDateUtils.formatBirth(birth) : null;
	}

	public void setBirthDate(Date birth) {
		this.birth = birth;
	}

	/**
	 * The parsed date passes through DateUtils.truncateTime before it is stored, unlike
	 * setBirthDate, which stores its argument as given.
	 */
	public void setBirth(String birth) {
		Date date = AccountDateUtils.parseBirth(birth);
		this.birth = DateUtils.truncateTime(date);
	}

	@Override
	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	@Override
	public String getFullName() {
		// With only a first name the result keeps a trailing space, so "Ana" and null give "Ana ";
		// with only a last name it is that name alone.
		if ((firstName == null) && (lastName == null)) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		if (firstName != null) {
			builder.append(firstName).append(" ");
		}
		if (lastName != null) {
			builder.append(lastName);
		}
		return builder.toString();
	}

	/**
	 * Overwrites the six personal fields even with nulls and leaves the id, sync status, selection
	 * and isUserInfo untouched. Only the document reference is assigned, so both travellers share
	 * one Document.
	 */
	public void copyFrom(Traveller travellerData) {
		this.firstName = travellerData.firstName;
		this.lastName = travellerData.lastName;
		this.birth = travellerData.birth;
		this.document = travellerData.document;
		this.gender = travellerData.gender;
		this.nationality = travellerData.nationality;
	}

	/**
	 * When both sides have a document, it decides alone. Otherwise first and last names must match
	 * ignoring case, and a null name matches only a null name.
	 */
	public boolean isSameAs(Traveller traveller) {
		// A document on just one side is ignored, and the comparison falls back to names.
		if (this.document != null && traveller.document != null) {
			return this.document.isSameAs(traveller.document);
		} else {
			return sameName(this.firstName, traveller.firstName)
					&& sameName(this.lastName, traveller.lastName);
		}
	}

	private static boolean sameName(String a, String b) {
		return (a == null) ? (b == null) : a.equalsIgnoreCase(b);
	}

	@Override
	public int hashCode() {
		// Document and names are left out, since equals may match on either of them.
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Traveller other = (Traveller) obj;
		return isSameAs(other);
	}

	public boolean isMatchingName(String constraint) {
		// The constraint is searched as given inside the lowercased names, so it must already be
		// lowercase to match names with capitals: "ana" finds "Ana", but "Ana" does not.
		return (Sanitizer.plainString(firstName).toLowerCase().contains(constraint) || Sanitizer
				.plainString(lastName).toLowerCase().contains(constraint));
	}

	/**
	 * Strings are replaced only by non-blank values, and the document, birth date and gender only
	 * by non-null ones. An update with first name "  " and last name "Ruiz" keeps the old first
	 * name but takes "Ruiz". The sync status is always taken from the update.
	 */
	public void mergeFrom(Traveller newTraveller) {
		this.firstName = mergeString(this.firstName, newTraveller.firstName);
		this.lastName = mergeString(this.lastName, newTraveller.lastName);
		this.nationality = mergeString(this.nationality,
				newTraveller.nationality);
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

	/**
	 * Merge the strings taking into account that the saved
	 * one is the older and the new one an update. The newer
	 * one is used if it is not blank.
	 * @param oldString the old string.
	 * @param newString the new string.
	 * @return the valid string.
	 */
	private String mergeString(String oldString, String newString) {
		return (StringUtils.isBlank(newString)) ? oldString : newString;
	}

	/**
	 * Goes through the six-argument constructor, so the copy has no id, is pending sync and shares
	 * the same Document object.
	 */
	public Traveller copy() {
		return new Traveller(firstName, lastName, document, nationality,
				birth, gender);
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
	 * Return the age of the traveller. 
	 * @return the age or null if the traveller doesn't have birth date.
	 */
	@Override
	public Integer getAge() {
		return (birth != null) ? Integer.valueOf(CoreDateUtils.getYearsToNow(birth)) : null;
	}

	@Override
	public int compareTo(Traveller another) {
		// Each traveller needs a first or last name, since getFullName returns null otherwise.
		// Comparing lowercased text makes "ana Ruiz" and "Ana Ruiz" compare as 0.
		return getFullName().toLowerCase().compareTo(another.getFullName().toLowerCase());
	}

	@Override
	public String toString() {
		return firstName + " " + lastName + " isUserInfo: " + isUserInfo;
	}
}
