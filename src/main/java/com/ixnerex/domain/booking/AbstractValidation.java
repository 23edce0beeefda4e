/*
 * A regex validation rule for a booking field, pairing an error code with a pattern string.
 */
package com.ixnerex.domain.booking;

import java.io.Serializable;

public abstract class AbstractValidation implements Serializable {

	private static final long serialVersionUID = 2340792480722350641L;

	public abstract String getErrorCode();

	public abstract String getRegex();

	public abstract void setErrorCode(String errorCode);

	public abstract void setRegex(String regex);

	public ValidationErrorCode getValidationErrorCode() {
		// Maps the raw error code string to a ValidationErrorCode through its lookup.
		return ValidationErrorCode.getValidationError(getErrorCode());
	}

	public static AbstractValidation createValidation(String errorCode, String regex) {
		// New validations are created as BookingFieldMetadata.Validation instances.
		return new BookingFieldMetadata.Validation(errorCode, regex);
	}
}
