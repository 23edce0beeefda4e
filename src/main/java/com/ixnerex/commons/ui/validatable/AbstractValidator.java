/*
 * Base validator whose continueOnError is false, so its failure stops later validators.
 */
package com.ixnerex.commons.ui.validatable;

public abstract class AbstractValidator<T> implements Validator<T> {

	@Override
	public boolean continueOnError() {
		return false;
	}

}
