/*
 * Describes which billing address fields a form asks for. Each has method is a null check on its
 * matching abstract getter, so a getter that returns null makes that has method false. Country and
 * state each have a text getter and a discrete getter, checked separately, so both checks can be
 * true at once.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractBillingAddressDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = -3651275214317070033L;

	/**
	 * The city oid and the city text are separate fields, so either can be present without the
	 * other.
	 */
	public boolean hasCityOid() {
		return getCityOid() != null;
	}

	public boolean hasCity() {
		return getCity() != null;
	}

	public boolean hasState() {
		return getState() != null;
	}

	public boolean hasStateOid() {
		return getStateOid() != null;
	}

	public boolean hasCountry() {
		return getCountry() != null;
	}

	public boolean hasPostalCode() {
		return getPostalCode() != null;
	}

	public boolean hasStreet() {
		return getStreet() != null;
	}

	public boolean hasNumber() {
		return getNumber() != null;
	}

	public boolean hasFloor() {
		return getFloor() != null;
	}

	public boolean hasDepartment() {
		return getDepartment() != null;
	}

	public abstract ITextFieldMetadata getCityOid();

	public abstract ITextFieldMetadata getCity();

	public abstract ITextFieldMetadata getState();

	public abstract ITextFieldMetadata getStateOid();

	public abstract ITextFieldMetadata getCountry();

	public abstract ITextFieldMetadata getPostalCode();

	public abstract ITextFieldMetadata getStreet();

	public abstract ITextFieldMetadata getNumber();

	public abstract ITextFieldMetadata getFloor();

	public abstract ITextFieldMetadata getDepartment();

	public boolean hasCountryDiscrete() {
		return getCountryDiscrete() != null;
	}

	public boolean hasStateDiscrete() {
		return getStateDiscrete() != null;
	}

	/**
	 * Neighbourhood is text metadata, although its check sits with the discrete ones.
	 */
	public boolean hasNeighbourhood() {
		return getNeighbourhood() != null;
	}

	/**
	 * Country and state given as a closed list of options instead of free text.
	 */
	public abstract IDiscreteFieldMetadata getCountryDiscrete();

	public abstract IDiscreteFieldMetadata getStateDiscrete();

	public abstract ITextFieldMetadata getNeighbourhood();
}
