/*
 * Error codes whose descriptions are Android string resources; each constant builds
 * ErrorCodeException instances that carry itself, optionally with parameters or a cause.
 */
package com.ixnerex.core.exception;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.exception.ErrorCode;
import com.ixnerex.commons.exception.ErrorCodeException;

public enum CoreAndroidErrorCode implements ErrorCode {
	FLIGHT_NOT_FOUND(R.string.flightNotFoundMessage, 1520),
	AIRLINE_NOT_FOUND(R.string.noAirlineMatchingInput),
	POSSITIVE_FIELD(R.string.possitiveField),
	REQUIRED_FIELD(R.string.requiredField),	
	;
	
	private Integer resourceId;
	private Integer statusCode;
	
	private CoreAndroidErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}
	
	/**
	 * Leaves statusCode null, so getStatusCode returns null for every constant except
	 * FLIGHT_NOT_FOUND, which reports "1520".
	 */
	private CoreAndroidErrorCode(Integer resourceId) {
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
		return statusCode!=null?statusCode.toString():null;
	}

	@Override
	public Integer getTitleResId() {
		// No constant has a title resource; callers get only the description id.
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}
	
}
