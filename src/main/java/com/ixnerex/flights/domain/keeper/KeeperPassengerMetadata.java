/*
 * Describes which passenger fields a checkout form asks for, each as a writable field definition,
 * and adapts them to the AbstractPassengerDefinitionMetadata contract. Getters return the stored
 * field objects under interface types, except nationality, which is held as a discrete field and
 * turned into a text field on demand. The passenger type is not read from JSON;
 * KeeperPassengersMetadata.setPassengersType stamps it before the entry is used as a passenger
 * definition. The two-argument setters let a caller assign a field only when a flag says metadata
 * exists.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.flights.domain.IDateFieldWritableMetadata;
import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KeeperPassengerMetadata extends AbstractPassengerDefinitionMetadata {

	private List<KeeperValidation> validations;
	@JsonProperty("first_name")
	private KeeperWritableTextFieldMetadata firstName; 
	@JsonProperty("middle_name")
	private KeeperWritableTextFieldMetadata middleName;
	@JsonProperty("last_name")
	private KeeperWritableTextFieldMetadata lastName;
	@JsonProperty("max_quantity")
	private Integer max_quantity;
	
	private KeeperWritableDiscreteMetadata gender;
	private KeeperWritableDateFieldMetadata birthdate;
	private KeeperWritableDiscreteMetadata nationality;
	private KeeperDocumentMetadata document;
	/**
	 * Kept out of JSON in both directions, so it stays null until setType is called.
	 */
	@JsonIgnore
	private String type;
	
	public List<KeeperValidation> getValidations() {
		return validations;
	}

	public void setValidations(List<KeeperValidation> validations) {
		this.validations = validations;
	}

	public void setBirthdate(KeeperWritableDateFieldMetadata birthdate) {
		this.birthdate = birthdate;
	}

	public KeeperWritableDateFieldMetadata getBirthdate() {
		return birthdate;
	}

	public void setDocument(KeeperDocumentMetadata document) {
		this.document = document;
	}

	public KeeperDocumentMetadata getDocument() {
		return document;
	}

	@Override
	public IDiscreteFieldWritableMetadata getGender() {
		return gender;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Builds a new text field object on every call, so changing the required flag on the result
	 * leaves the stored nationality as it was; returns null when nationality is unset.
	 */
	@Override
	public ITextFieldWritableMetadata getNationality() {
		
		// Exposes the discrete nationality as a text field with the same value and required flag
		ITextFieldWritableMetadata copy = null;
		
		if (nationality != null) {
			copy = new KeeperWritableTextFieldMetadata(nationality.getValue());
			copy.setRequired(nationality.isRequired());
		} 
		
		return copy;
	}

	/**
	 * Returns the stored discrete object itself, not a converted copy, so changes made through it
	 * affect this passenger; Jackson ignores it.
	 */
	@Override
	@JsonIgnore
	public IDiscreteFieldWritableMetadata getNationalityDiscrete() {
		return this.nationality;
	}
	
	public void setGender(KeeperWritableDiscreteMetadata gender) {
		this.gender = gender;
	}

	/**
	 * Same object as getDocument; Jackson ignores it so the document is written only under the
	 * document property.
	 */
	@Override
	@JsonIgnore
	public KeeperDocumentMetadata getDocumentDefinition() {
		return document;
	}

	public void setNationality(KeeperWritableDiscreteMetadata nationality) {
		this.nationality = nationality;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public ITextFieldWritableMetadata getFirstName() {
		return firstName;
	}

	@Override
	public ITextFieldWritableMetadata getMiddleName() {
		return middleName;
	}

	@Override
	public ITextFieldWritableMetadata getLastName() {
		return lastName;
	}

	public void setFirstName(KeeperWritableTextFieldMetadata firstName) {
		this.firstName = firstName;
	}

	/**
	 * Interface-facing alias of getBirthdate; both return the same stored object.
	 */
	@Override
	public IDateFieldWritableMetadata getBirthday() {
		return birthdate;
	}

	public void setLastName(KeeperWritableTextFieldMetadata lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(KeeperWritableTextFieldMetadata middleName) {
		this.middleName = middleName;
	}

	public Integer getMaxQuantity() {
		return max_quantity;
	}
	
	public void setMaxQuantity(Integer maxQuantity) {
		this.max_quantity = maxQuantity;
	}

	/**
	 * The age-group checks defer to the parent class and are ignored by Jackson, so these derived
	 * flags never appear in the JSON.
	 */
	@Override
	@JsonIgnore
	public boolean isAdult() {
		return super.isAdult();
	}

	@Override
	@JsonIgnore
	public boolean isChild() {
		return super.isChild();
	}

	@Override
	@JsonIgnore
	public boolean isInfant() {
		return super.isInfant();
	}

	
	/**
	 * Assigns only when hasMetadata is true; with false the current value stays, and with true a
	 * null argument clears the field. The flagged setters below follow the same rule.
	 */
	public void setFirstName(KeeperWritableTextFieldMetadata firstName, boolean hasMetadata) {
		if (hasMetadata) {
			this.setFirstName(firstName);
		}
	}

	public void setLastName(KeeperWritableTextFieldMetadata lastName, boolean hasMetadata) {
		if (hasMetadata) {
			this.setLastName(lastName);
		}
	}
	
	
	public void setNationality(KeeperWritableDiscreteMetadata nationality, boolean hasMetadata) {
		if (hasMetadata) {
			this.setNationality(nationality);
		}
	}

	public void setBirthdate(KeeperWritableDateFieldMetadata birthday, boolean hasMetadata) {
		if (hasMetadata) {
			this.setBirthdate(birthday);
		}
	}
	
	public void setGender(KeeperWritableDiscreteMetadata gender, boolean hasMetadata) {
		if (hasMetadata) {
			this.setGender(gender);
		}
	}
}
