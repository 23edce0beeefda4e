/*
 * Checks that the age option's key, read as an integer, is at least the configured minimum,
 * returning null on success and a one-element INVALID_FIELD list otherwise.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

/**
 * Valida la edad minima de un option.
 */
public class MinAgeValidator extends AbstractValidator<AbstractOption> {

	private int minAge;

	public MinAgeValidator(final int minAge) {
		this.minAge = minAge;
	}

	@Override
	public List<ValidationErrorCode> validate(final AbstractOption age) {
		String ageStr = age.getKey();
		// A null key fails. With minAge 18, "17" fails and "18" passes. A key that is not an
		// integer makes parseInt throw NumberFormatException.
		if (ageStr != null && Integer.parseInt(ageStr) >= minAge) {
			return null;
		}
		return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
	}
}
