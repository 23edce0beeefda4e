/*
 * Maps each insurance booking failure to a string resource used as its description and to a
 * numeric status code, and builds ErrorCodeException instances carrying the constant. All five
 * constants pass both values; the title resource is always null, so only the description resource
 * and the code identify the error.
 */
package com.ixnerex.insurance.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.insurance.R;

public enum InsuranceErrorCode implements ErrorCode {

	INSURANCE_BOOKING_EXPIRED_SESSION(R.string.chkBookingTimeOutErrorMessage, 2103),
	INSURANCE_BOOKING_CAR_REJECTED(R.string.insBookingCardRejected, 2170),
    INSURANCE_BOOKING_AVAILABILITY_NOT_FOUND(R.string.insBookingAbailabilityNotFound, 2173),
    INSURANCE_BOOKING_BOOKING_CARD_MAX_ATTEMPTS(R.string.insBookingCardMaxAttemps, 2175),
    INSURANCE_BOOKING_INVALID_DOCUMENT_TYPE(R.string.insBookingInvalidDocumentType, 2177);

	private Integer	resourceId;
	private Integer	statusCode;

	InsuranceErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	/**
	 * With this constructor statusCode stays null, so getStatusCode returns null for such a
	 * constant.
	 */
	InsuranceErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Each factory wraps this constant in a new ErrorCodeException, with either format parameters,
	 * a cause or nothing.
	 */
	@Override
	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}

	@Override
	public ErrorCodeException newErrorCodeException(Throwable throwable) {
		return new ErrorCodeException(this, throwable);
	}

	@Override
	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	@Override
	public Integer getTitleResId() {
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}

	/**
	 * The number is returned as text, for example 2103 gives "2103".
	 */
	@Override
	public String getStatusCode() {
		return statusCode != null ? statusCode.toString() : null;
	}

}
