package com.ixnerex.core.ui.validatable;

/**
 * Returns the text for an error on a field; it may return null.
 */
public interface MessageValidatorResolver {

	String getMessage(IValidationErrorCode validationErrorCode, String fieldName);
}
