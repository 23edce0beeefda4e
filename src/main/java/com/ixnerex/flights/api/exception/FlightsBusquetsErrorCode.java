/*
 * Maps each flight search validation failure to a description string resource and a numeric status
 * code, and builds ErrorCodeException instances tied to the constant. Callers raise an error
 * through one of the three newErrorCodeException overloads. The handling side then reads the
 * description resource and the status code as text, while the title stays null.
 */
package com.ixnerex.flights.api.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.flights.R;

/**
 * Errors of the flight results search that the user can act on: invalid dates or places. Their
 * status codes are the search's validation codes.
 */
public enum FlightsBusquetsErrorCode implements ErrorCode {

	/**
	 * The three date errors share one message resource and differ only in status code, 1000 to
	 * 1002.
	 */
	FLIGHT_DATES_IN_THE_PAST(R.string.flgInvalidFlightSearch, 1000),
	FLIGHT_ANTICIPATION_DAYS(R.string.flgInvalidFlightSearch, 1001),
	FLIGHT_OVERLAPPING_DATES(R.string.flgInvalidFlightSearch, 1002),
	CITY_HAS_NO_AIRPORT(R.string.errorMessage, 1050),
	CITY_NOT_FOUND(R.string.errorMessage, 1051),
	ORIGIN_SAME_AS_DESTINY(R.string.flgOriginSameAsDestiny, 1052);

	private Integer resourceId;
	private Integer statusCode;

	private FlightsBusquetsErrorCode(Integer resourceId, Integer statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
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
	public ErrorCodeException newErrorCodeException(Throwable cause) {
		return new ErrorCodeException(this, cause);
	}

	@Override
	public Integer getTitleResId() {
		return null;
	}

	@Override
	public Integer getDescriptionResId() {
		return resourceId;
	}

	@Override
	public String getStatusCode() {
		// The boxed Integer is turned into text, so ORIGIN_SAME_AS_DESTINY gives "1052".
		return statusCode.toString();
	}
}
