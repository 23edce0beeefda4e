/*
 * Defines the travel kit's error codes. Each code pairs a string resource, used as the
 * description, with an optional numeric status code. Each code can build an ErrorCodeException
 * carrying itself. The validateRequired methods throw that exception when a value is missing.
 */
package com.ixnerex.travelkit.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.travelkit.R;

public enum TravelKitErrorCode implements ErrorCode {

	FLIGHT_NOT_FOUND			(R.string.kitFlightNotFoundMessage,       1520),
	AIRLINE_NOT_FOUND           (R.string.kitNoAirlineMatchingInput),
	
	POSITIVE_VALUE       		(R.string.kitPossitiveField),
	
	REQUIRED_FIELD       		(R.string.requiredField);
	;

	private Integer resourceId;
	/**
	 * Only FLIGHT_NOT_FOUND sets this; for the other codes it stays null, so getStatusCode returns
	 * null for them.
	 */
	private Integer statusCode;

	TravelKitErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	TravelKitErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}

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
		return resourceId;
	}
	
	/**
	 * Fails on null, empty or blank text as judged by StringUtils.isBlank; for example "  " throws
	 * while "a" passes.
	 */
	public void validateRequired(String value, Object... errorCodeParameters) {
		if (StringUtils.isBlank(value)) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}
	
	/**
	 * A value statically typed as String picks the overload above instead; here only null fails.
	 */
	public void validateRequired(Object value, Object... errorCodeParameters) {
		if (value == null) {
			throw newErrorCodeException(errorCodeParameters);
		}
	}
}
