package com.ixnerex.core.ui.validatable;

/**
 * A reason why a field's value is invalid; its code picks the message shown for it.
 */
public interface IValidationErrorCode {

	DefaultValidationErrorCode REQUIRED_EMPTY = DefaultValidationErrorCode.REQUIRED_EMPTY;
	DefaultValidationErrorCode INVALID_FIELD = DefaultValidationErrorCode.INVALID_FIELD;
	DefaultValidationErrorCode INVALID_EQUALS = DefaultValidationErrorCode.INVALID_EQUALS;
	DefaultValidationErrorCode INVALID_LENGTH = DefaultValidationErrorCode.INVALID_LENGTH;

	String getErrorCode();

	/**
	 * The codes every validatable view may report, whatever its form.
	 */
	enum DefaultValidationErrorCode implements IValidationErrorCode {
		REQUIRED_EMPTY("REQUIRED_EMPTY"),
		INVALID_EQUALS("INVALID_EQUALS"),
		INVALID_FIELD("INVALID_FIELD"),
		INVALID_LENGTH("INVALID_LENGTH");

		private final String errorCode;

		DefaultValidationErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

		@Override
		public String getErrorCode() {
			return errorCode;
		}
	}
}
