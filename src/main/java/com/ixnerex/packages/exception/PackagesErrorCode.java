/*
 * Packages error codes, each tied to an Android string resource for the message and, for most, to
 * a numeric status code that the server-side error is matched on. Constants build
 * ErrorCodeException instances through the ErrorCode factory methods, and the exception later
 * reads the description resource and status code back from its code. None of these codes supplies
 * a title resource.
 */
package com.ixnerex.packages.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.packages.R;

public enum PackagesErrorCode implements ErrorCode {

    /**
     * Built with the one-argument constructor, so getStatusCode returns null for this constant and
     * the one below.
     */
    PACKAGES_BOOKING_CC_NEW(R.string.pkgBookingCcNew), 
	PACKAGES_BOOKING_CC_FIXABLE(R.string.pkgBookingCcFix), 
	PACKAGES_REJECTED_CARD(R.string.pkgCheckoutErrorRejectedCard, 1300), 
	PACKAGES_INVALID_SEARCH_HASH(R.string.chkBookingTimeOutErrorMessage, 1320),
	/**
	 * Several constants share one message resource; the status code is what tells them apart.
	 */
	PACKAGES_TICKET_NOT_FOUND(R.string.errorMessage, 1331), 
	PACKAGES_SEARCH_PAST_DATE(R.string.pkgInvalidPackageSearch, 1310), 
	PACKAGES_SEARCH_ANTICIPATION_INVALID(R.string.pkgInvalidPackageSearch, 1311), 
	PACKAGES_SEARCH_OVERLAPPING_DATES(R.string.packagesMinDaysError, 1312), 
	PACKAGES_SEARCH_ALTERNATIVES_CLUSTER_IS_EMPTY(R.string.pkgSearchAlternativesClusterIsEmpty, 1314), 
	PACKAGES_NEW_TRIP(R.string.pkgCheckoutError, 1316), 
	PACKAGES_BLACKLISTED_BIN_NUMBER(R.string.pkgCheckoutBlacklistedBinNumber, 1317), 
	PACKAGES_NOT_FOUND(R.string.pkgCheckoutError, 1333), 
	PACKAGES_INVOICE_INVALID_FISCAL_ID(R.string.pkgInvalidInvoiceDocument, 1355), 
	PACKAGES_CARD_INVALID_FISCAL_ID(R.string.pkgInvalidCardDocument, 1356), 
	PACKAGES_MAX_RETRIES(R.string.pkgMaxRetriesMessage, 1394), 
	/**
	 * Five-digit codes sit beside four-digit ones; all are compared as whole numbers turned to
	 * text, so 13160 and 1316 are distinct codes.
	 */
	PACKAGES_NO_HOTEL_AVAILABLE(R.string.pkgHotelAvailabilityErrorMessage, 13160),
	PACKAGES_NO_ROOM_AVAILABLE(R.string.pkgHotelAvailabilityErrorMessage, 13140),
	PACKAGES_CART_NO_SELLABLE(R.string.pkgCartExpiredMessage, 13162),
    PACKAGES_RESULT_SEARCH_NO_FLIGHT_AVAILABLE(R.string.pkgNoResultForYourSearch, 13110), 
	PACKAGES_RESULT_SEARCH_FLIGHT_BLACKLIST(R.string.pkgNoResultForYourSearch, 13111), 
	PACKAGES_RESULT_SEARCH_NO_AIRPORT(R.string.pkgNoResultForYourSearch, 13112),
	PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_CITY(R.string.pkgNoResultForYourSearch, 13132),
	PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_CITY_2(R.string.pkgNoResultForYourSearch, 13133),
	PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE(R.string.pkgNoResultForYourSearch, 13135),
    PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_AFTER_FLIGHT_SELECTION(R.string.pkgNoResultHotelAfterSelectionFlight, 13136),
    PACKAGES_TRIP_EXPIRED(R.string.pkgCartExpiredMessage, 13150),
    PACKAGES_FLIGHT_NOT_AVAILABLE(R.string.pkgCartExpiredMessage, 13165),
    PACKAGES_FLIGHT_NOT_FOUND_ERROR(R.string.pkgCartExpiredMessage, 13166),
    PACKAGES_HOTEL_NOT_AVAILABLE_FOR_FLIGHT_DATES(R.string.pkgFlightChangeDatesMessage, 13167);

    /**
     * Message resource id returned by getDescriptionResId.
     */
    private Integer resourceId;
    /**
     * Boxed so that it can stay null for constants created without a status code.
     */
    private Integer statusCode;

    private PackagesErrorCode(Integer resourceId, Integer statusCode) {
        this.resourceId = resourceId;
        this.statusCode = statusCode;
    }

    private PackagesErrorCode(Integer resourceId) {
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
    public ErrorCodeException newErrorCodeException(Throwable cause) {
        // Keeps the underlying failure as the cause of the new exception.
        return new ErrorCodeException(this, cause);
    }

    @Override
    public String getStatusCode() {
        // Example: PACKAGES_MAX_RETRIES yields "1394", while PACKAGES_BOOKING_CC_NEW yields null.
        return (statusCode != null) ? statusCode.toString() : null;
    }

    @Override
    public Integer getDescriptionResId() {
        return resourceId;
    }

    @Override
    public Integer getTitleResId() {
        // No title resource exists for these codes, so callers get null and must fall back on the
        // description alone.
        return null;
    }

}
