/*
 * Holds a composed validation read from JSON: the name of the field being checked plus a list of
 * child validations, exposed through the cross-validation interface with no condition attached.
 */
package com.ixnerex.flights.domain.keeper.Validation;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Set;

public class CrossComposedValidation extends KeeperValidation implements ICrossValidation {

	@JsonProperty("validated_field")
	private String validatedField;

	private List<AbstractValidation> validations;

	/**
	 * The conditional accessors return null and equal always returns false, so this type carries
	 * no condition of its own.
	 */
	@Override
	public String getConditionalField() {
		return null;
	}

	@Override
	public String getValidatedField() {
		return this.validatedField;
	}

	public void setValidatedField(String validatedField) {
		this.validatedField = validatedField;
	}

	public List<AbstractValidation> getValidations() {
		return this.validations;
	}

	public void setValidations(List<AbstractValidation> validations) {
		this.validations = validations;
	}

	/**
	 * Ignores the value argument and returns the same list as getValidations(), which is null
	 * until set.
	 */
	@Override
	public List<AbstractValidation> getValidations(String value) {
		return this.validations;
	}

	@Override
	public Set<String> getConditionalValues() {
		return null;
	}

	@Override
	public boolean equal(String key, String value) {
		return false;
	}
}
