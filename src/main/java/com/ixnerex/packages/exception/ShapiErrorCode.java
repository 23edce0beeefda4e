/*
 * Error codes for shopping API failures, each tying a textual status code to the string resource
 * shown to the user. Most share the generic error message; cart and package unavailability map to
 * the expired-cart message and invalid dates to their own message. Every constant sets a status
 * code, and none supplies a title resource.
 */
package com.ixnerex.packages.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.packages.R;

public enum ShapiErrorCode implements ErrorCode {

	/**
	 * Each status string equals the constant name minus the SHAPI_ prefix and, where present, the
	 * _ERROR suffix.
	 */
	SHAPI_UNEXPECTED_ERROR(R.string.errorMessage, "UNEXPECTED"),
	SHAPI_HOTEL_ITEM_UNAVAILABLE_ERROR(R.string.errorMessage, "HOTEL_ITEM_UNAVAILABLE"),
	SHAPI_ITEM_UNAVAILABLE_ERROR(R.string.errorMessage, "ITEM_UNAVAILABLE"),
	SHAPI_CART_UNAVAILABLE_ERROR(R.string.pkgCartExpiredMessage, "CART_UNAVAILABLE"),
	SHAPI_PACKAGE_UNAVAILABLE_ERROR(R.string.pkgCartExpiredMessage, "PACKAGE_UNAVAILABLE"),
	SHAPI_UNAVAILABLE_PROVIDER_ERROR(R.string.errorMessage, "UNAVAILABLE_PROVIDER"),
	SHAPI_MALFORMED_JSON_ERROR(R.string.errorMessage, "MALFORMED_JSON"),
	SHAPI_INVALID_PROPERTY_ERROR(R.string.errorMessage, "INVALID_PROPERTY"),
	SHAPI_FORBIDDEN_ERROR(R.string.errorMessage, "FORBIDDEN"),
	SHAPI_TOO_MANY_REQUESTS_ERROR(R.string.errorMessage, "TOO_MANY_REQUESTS"),
	SHAPI_MISSING_PARAMETER_ERROR(R.string.errorMessage, "MISSING_PARAMETER"),
	SHAPI_INVALID_DATE_ERROR(R.string.pkgInvalidDateError, "INVALID_DATE");

	private Integer resourceId;
	private String statusCode;

	private ShapiErrorCode(Integer resourceId, String statusCode) {
		this.resourceId = resourceId;
		this.statusCode = statusCode;
	}

	/**
	 * Leaves statusCode null, which makes getStatusCode return null; every constant above uses the
	 * two-argument form.
	 */
	private ShapiErrorCode(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public ErrorCodeException newErrorCodeException(Object... errorCodeParameters) {
		return new ErrorCodeException(this, errorCodeParameters);
	}

	public ErrorCodeException newErrorCodeException() {
		return new ErrorCodeException(this);
	}

	public ErrorCodeException newErrorCodeException(Throwable cause) {
		return new ErrorCodeException(this, cause);
	}

	public String getStatusCode() {
		// statusCode is already a String, so this returns it unchanged or null.
		return (statusCode != null) ? statusCode.toString() : null;
	}

	public Integer getDescriptionResId() {
		return resourceId;
	}

	public Integer getTitleResId() {
		// These codes define no title resource.
		return null;
	}

}
