package com.ixnerex.core.commons.ui.validatable;

/**
 * Validator after whose errors no other validator of the view runs.
 */
public abstract class AbstractValidator<T> implements Validator<T> {

	@Override
	public boolean continueOnError() {
		return false;
	}
}
