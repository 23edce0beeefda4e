package com.ixnerex.core.ui.validatable;

/**
 * Parent of validatable views, told when a child updates its validation.
 */
public interface ValidatableViewParent {

	void onChildValidationUpdate();

	MessageValidatorResolver getMessageValidatorResolver();
}
