/*
 * Describes the form for one passenger and tells adults, children and infants apart by the type
 * string. The type checks and the static counters compare case-insensitively, so "adult" and
 * "ADULT" both count as adult. The three counters take a whole list of passenger forms and share
 * one counting loop.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractPassengerDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = -5977923236059690681L;

	private static final String ADULT_TYPE = "ADULT";
	private static final String CHILD_TYPE = "CHILD";
	private static final String INFANT_TYPE = "INFANT";

	public abstract IDiscreteFieldMetadata getGender();

	public abstract ITextFieldMetadata getFirstName();

	public abstract ITextFieldMetadata getMiddleName();

	public abstract ITextFieldMetadata getLastName();

	public abstract IDateFieldMetadata getBirthday();

	public abstract AbstractDocumentDefinitionMetadata getDocumentDefinition();

	public abstract ITextFieldMetadata getNationality();

	/**
	 * The nationality as a closed list of countries instead of free text.
	 */
	public abstract IDiscreteFieldMetadata getNationalityDiscrete();

	public abstract String getType();

	public boolean hasFirstName() {
		return getFirstName() != null;
	}

	public boolean hasMiddleName() {
		return getMiddleName() != null;
	}

	public boolean hasLastName() {
		return getLastName() != null;
	}

	public boolean hasBirthday() {
		return getBirthday() != null;
	}

	public boolean hasNationality() {
		return getNationality() != null;
	}

	public boolean hasNationalityDiscrete() {
		return getNationalityDiscrete() != null;
	}

	/**
	 * Stricter than the other checks: the document definition must also have a number field, so a
	 * document with only a type gives false.
	 */
	public boolean hasDocumentDefinition() {
		AbstractDocumentDefinitionMetadata documentDefinitionMetadata = getDocumentDefinition();
		return documentDefinitionMetadata != null && documentDefinitionMetadata.getNumber() != null;
	}

	public boolean hasGender() {
		return getGender() != null;
	}

	/**
	 * A null type gives false here and in isChild and isInfant, since equalsIgnoreCase with null
	 * returns false.
	 */
	public boolean isAdult() {
		return ADULT_TYPE.equalsIgnoreCase(getType());
	}

	public boolean isChild() {
		return CHILD_TYPE.equalsIgnoreCase(getType());
	}

	public boolean isInfant() {
		return INFANT_TYPE.equalsIgnoreCase(getType());
	}

	/**
	 * A null list gives 0. Example: types ADULT, child, Adult and null give 2 adults and 1 child;
	 * the null one matches no type.
	 */
	private static int countPassengersByType(List<? extends AbstractPassengerDefinitionMetadata> passengers, String type) {
		int count = 0;
		if (passengers != null) {
			for (AbstractPassengerDefinitionMetadata passenger : passengers) {
				if (type.equalsIgnoreCase(passenger.getType())) {
					count++;
				}
			}
		}
		return count;
	}

	public static int getAdultCount(List<? extends AbstractPassengerDefinitionMetadata> passengers) {
		return countPassengersByType(passengers, ADULT_TYPE);
	}

	public static int getChildrenCount(List<? extends AbstractPassengerDefinitionMetadata> passengers) {
		return countPassengersByType(passengers, CHILD_TYPE);
	}

	public static int getInfantCount(List<? extends AbstractPassengerDefinitionMetadata> passengers) {
		return countPassengersByType(passengers, INFANT_TYPE);
	}
}
