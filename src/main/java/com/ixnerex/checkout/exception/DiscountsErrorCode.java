/*
 * Defines the coupon error kinds, each with a description string resource and an optional numeric
 * status code. Each constant builds ErrorCodeException instances that carry itself. getTitleResId
 * returns null for every constant.
 */
package com.ixnerex.checkout.exception;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;

public enum DiscountsErrorCode implements ErrorCode {
	INVALID_COUPON_BOOKING_DATE_ERROR(R.string.chkInvalidCouponBookingDateMessage),
	/**
	 * The only constant given a status code, so only it reports a non-null getStatusCode, the
	 * string "400100".
	 */
	DEFAULT_COUPON_ERROR(R.string.chkDefaultCouponErrorMessage, 400100);
	
	private DiscountsErrorCode(Integer resourceId, Integer statusCode) {
		 this.resourceId = resourceId;
		 this.statusCode = statusCode;
	}
	
	/**
	 * Leaves statusCode null, so INVALID_COUPON_BOOKING_DATE_ERROR reports a null status code.
	 */
	private DiscountsErrorCode(Integer resourceId) {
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
		// Converts the stored Integer to text, for example 400100 becomes "400100". A missing code
		// stays null.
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
