/*
 * Base of the regex checks attached to booking fields. Subclasses store an error code and a regex,
 * and sanitizing code may replace the regex through setRegex.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.io.Serializable;

public abstract class AbstractValidation implements Serializable {

	private static final long serialVersionUID = 2340792480722350641L;

	public abstract String getErrorCode();

	public abstract String getRegex();

	public abstract void setErrorCode(String errorCode);

	public abstract void setRegex(String regex);

	/**
	 * Maps the raw error code string to a validation error code.
	 */
	public IValidationErrorCode getValidationErrorCode() {
		// What an unrecognised code yields is decided by ValidationErrorCode.findByErrorCode.
		return ValidationErrorCode.findByErrorCode(getErrorCode());
	}
}
