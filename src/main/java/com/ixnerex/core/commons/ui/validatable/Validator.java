package com.ixnerex.core.commons.ui.validatable;

import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.List;

/**
 * Checks a value of a validatable view.
 */
public interface Validator<T> {

	/**
	 * @return the reasons why the value is invalid, or null or an empty list when it is valid
	 */
	List<IValidationErrorCode> validate(T instance);

	/**
	 * @return whether the next validators still run when this one finds errors
	 */
	boolean continueOnError();
}
