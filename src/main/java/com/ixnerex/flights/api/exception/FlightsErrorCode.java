/*
 * Maps each flights error to a numeric status code and a string resource for its message, and
 * builds ErrorCodeException instances that carry the constant. Status codes are exposed as
 * strings. The title resource is always null, so the description resource is the only text a
 * constant provides. Several constants share one message resource, so the code, not the resource,
 * tells them apart.
 */
package com.ixnerex.flights.api.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.flights.R;

public enum FlightsErrorCode implements ErrorCode {

    /**
     * Each constant takes a message resource and a status code; for example
     * FLIGHT_ANTICIPATION_DAYS pairs the invalid-search message with 1001, the same message
     * FLIGHT_DATES_IN_THE_PAST pairs with 1000.
     */
    FLIGHT_DATES_IN_THE_PAST(R.string.flgInvalidFlightSearch, 1000), FLIGHT_ANTICIPATION_DAYS(R.string.flgInvalidFlightSearch, 1001), FLIGHT_OVERLAPPING_DATES(R.string.flgInvalidFlightSearch, 1002), CITY_HAS_NO_AIRPORT(R.string.errorMessage, 1050), CITY_NOT_FOUND(
            R.string.errorMessage, 1051), ORIGIN_SAME_AS_DESTINY(R.string.flgOriginSameAsDestiny, 1052), INVALID_PASSENGER_NAMES_LENGTH(R.string.flgFistAndLastNameTooLong, 1006), INVALID_DOCUMENT_NUMBER(
                    R.string.flgDocumentDefinitionNumberInvalid, 1007), INVALID_PASSENGER_FIRST_NAMES_LENGTH(R.string.flgFirstNameTooLong, 1009), INVALID_PASSENGER_LAST_NAMES_LENGTH(R.string.flgLastNameTooLong, 1008), ITINERARY_NOT_FOUND(
                    R.string.chkBookingTimeOutErrorMessage, 1017), EXPIRED_TICKET(R.string.chkBookingTimeOutErrorMessage, 1003), ITINERARY_EXPIRED(R.string.chkBookingTimeOutErrorMessage, 1018), FLIGHT_INVALID_ITINERARY(
                            R.string.chkBookingTimeOutErrorMessage, 1061), FLIGHT_EXPIRED_SESSION(R.string.chkBookingTimeOutErrorMessage, 1010), FLIGHT_BOOKING_IN_PROGRESS(R.string.flgBookingSuccessMessage, 1045), FLIGHT_SEARCH_AFTER_45_DAYS_IN_VENEZUELA(
                                    R.string.flgInvalidFlightSearch, 1054), FLIGHT_CREDIT_CARD_FROM_OTHER_COUNTRY(R.string.flgInvalidCreditCardFromOtherCountry, 1062), FLIGHT_PLUS_HOTEL_INVALID_SEARCH(
                                            R.string.flgInvalidFlightPlusHotelSearch, 409),

    /**
     * This constant has no message resource, so getDescriptionResId returns null for it.
     */
    WHISLIST_INVALID_ITINERARY(null, 1004), WHISLIST_CODE_NOT_FOUND(R.string.errorMessage, 1005),
    FLIGHT_INVALID_CUPON_ERROR(R.string.errorMessage, 1020), FLIGHT_INVALID_CUPON_BENEFICIARY(R.string.invalidCouponBeneficiaryMessage, 1026), FLIGHT_INVALID_CUPON_BOOKING_DATE(
            R.string.chkInvalidCouponBookingDateMessage, 1043), FLIGHT_CUPON_ALREADY_USED(R.string.invalidCouponAlreadyUsedMessage, 1027);

    /**
     * Both fields are set by the constructor; statusCode stays null only when the one-argument
     * constructor is used.
     */
    private Integer resourceId;
    private Integer statusCode;

    private FlightsErrorCode(final Integer resourceId, final Integer statusCode) {
        this.resourceId = resourceId;
        this.statusCode = statusCode;
    }

    private FlightsErrorCode(final Integer resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public ErrorCodeException newErrorCodeException(final Object... errorCodeParameters) {
        return new ErrorCodeException(this, errorCodeParameters);
    }

    @Override
    public ErrorCodeException newErrorCodeException() {
        return new ErrorCodeException(this);
    }

    @Override
    public ErrorCodeException newErrorCodeException(final Throwable throwable) {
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
