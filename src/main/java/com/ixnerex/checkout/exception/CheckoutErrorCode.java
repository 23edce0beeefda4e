/*
 * Defines the checkout error kinds, each tied to a localized description string resource, and lets
 * each constant build an ErrorCodeException that carries that constant. Every constant uses the
 * one-argument constructor, so statusCode stays null and getStatusCode returns null for all of
 * them. getTitleResId returns null for every constant.
 */
package com.ixnerex.checkout.exception;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;

public enum CheckoutErrorCode implements ErrorCode {
	REQUIRED_FIELD_RISK(R.string.requiredField),
	BOOKING_CC_FIXABLE(R.string.chkBookingMessageCcFixable),
	BOOKING_CC_NEW(R.string.chkBookingMessageCcNew),
	BOOKING_TIMEOUT_ERROR(R.string.chkBookingTimeOutErrorMessage),
	DVAULT_INVALID_CARD_TOKENIZATION(R.string.chkDVaultUnrecoverableError),
	/**
	 * Shares its description resource with DVAULT_INVALID_CARD_TOKENIZATION, so the two show the
	 * same message and differ only by the constant itself.
	 */
	DVAULT_NO_TOKEN_KEY(R.string.chkDVaultUnrecoverableError),
	TEST_INVALID_PASSENGER_NAME(R.string.chkTestInvalidPassengerName),
	TEST_INVALID_CARD_OWNER_NAME(R.string.chkTestInvalidCardOwnerName),
	TEST_INVALID_CARD_NUMBER(R.string.chkTestInvalidCardNumber),
	TEST_INVALID_CARD_TYPE(R.string.chkTestInvalidCardType),
	TEST_INVALID_CONTACT_EMAIL(R.string.chkTestInvalidContactEmail),
	/**
	 * Has a null resource, so getDescriptionResId returns null for this constant.
	 */
	AUTHENTICATION_ERROR(null);
	
	private CheckoutErrorCode(Integer resourceId, Integer statusCode) {
		 this.resourceId = resourceId;
		 this.statusCode = statusCode;
	}
	
	/**
	 * Leaves statusCode null, which getStatusCode then turns into a null string rather than
	 * "null".
	 */
	private CheckoutErrorCode(Integer resourceId) {
		 this.resourceId = resourceId;
	}

	private Integer resourceId;
	private Integer statusCode;

	@Override
	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}

	@Override
	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	@Override
	public ErrorCodeException newErrorCodeException(Throwable throwable) {
		return new ErrorCodeException(this, throwable);
	}

	@Override
	public String getStatusCode() {
		return statusCode != null ? statusCode.toString() : null;
	}

	@Override
	public Integer getTitleResId() {
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return this.resourceId;
	}

}
