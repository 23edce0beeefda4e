package com.ixnerex.core.ui.validatable;

/**
 * A reason why a field's value is invalid; its code picks the message shown for it.
 */
public interface IValidationErrorCode {

	String getErrorCode();
}
