/*
 * Maps error code strings to validation error constants, with a generic fallback.
 */
package com.ixnerex.domain.booking;

import java.util.Set;

public enum ValidationErrorCode {
	REQUIRED_EMPTY("REQUIRED_EMPTY"),
	INVALID_EQUALS("INVALID_EQUALS"),
	INVALID_FIELD("INVALID_FIELD"),
	INVALID_LENGTH("INVALID_LENGTH"),
	INVALID_FULL_NAME_LENGHT("INVALID_FULL_NAME_LENGHT"),
	INVALID_REPEAT_DOCUMENT_NUMBER("INVALID_REPEAT_DOCUMENT_NUMBER"),
	INVALID_CUIT_CUIL("CUITCUIL_VALIDATION"),
	INVALID_NAME("INVALID_NAME"),
	INVALID_DRIVER_AGE("INVALID_DRIVER_AGE"),
	INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD("INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD"),;
	private String errorCode;

	private ValidationErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return this.errorCode;
	}
	
	/**
	 * Matches the stored code, not the constant name: CUITCUIL_VALIDATION gives INVALID_CUIT_CUIL.
	 * An unmatched code starting INVALID_LENGTH, such as INVALID_LENGTH_MAX, gives INVALID_LENGTH;
	 * anything else, null included, gives INVALID_FIELD.
	 */
	public static ValidationErrorCode getValidationError(String errorCode){
		for (ValidationErrorCode validationErrorCode : values()) {
			if(validationErrorCode.getErrorCode().equals(errorCode)){
				return validationErrorCode;
			}
		}
		
		if(errorCode != null && errorCode.startsWith(INVALID_LENGTH.errorCode)){
			return INVALID_LENGTH;
		}
		
		return INVALID_FIELD;
	}

	/**
	 * True only when REQUIRED_EMPTY is the set's sole error.
	 */
	public static boolean isRequiredEmpty(Set<ValidationErrorCode> errors){
		return errors.contains(REQUIRED_EMPTY) && errors.size() == 1;
	}
		
}
