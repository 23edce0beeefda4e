/*
 * Catalogues the app's error cases by product area, pairing each with an Android string resource
 * id for the user-facing description and an optional numeric status code. The ErrorCode methods
 * expose these two values, with the code returned as text and no title resource. They also build
 * ErrorCodeException instances bound to the constant. The validateRequired helpers throw such an
 * exception when a value is missing, so each constant serves both as a message key and as a
 * validator.
 */
package com.ixnerex.exception;

import com.ixnerex.commons.exception.ErrorCode;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.utils.StringUtils;
import com.gm.despegar.R;

public enum AndroidErrorCode implements ErrorCode {

    // Hotel Errors
    HOTEL_NOT_AVAILABLE(R.string.hotelNotAvailable),
    ROOM_NOT_AVAILABLE(R.string.roomNotAvailable),
    INVALID_HOTELS_SEARCH(R.string.invalidHotelSearch),
    /**
     * The next four constants share the invalidHotelSearch message and are told apart only by
     * status codes 2380 to 2383.
     */
    CHECKIN_DATE_INVALID(R.string.invalidHotelSearch, 2380),
    CHECKIN_DATE_EXCEED_MAXIMUN_RANGE(R.string.invalidHotelSearch, 2381),
    DESTINATION_NOTFOUND(R.string.invalidHotelSearch, 2382),
    DESTINATION_INVALID(R.string.invalidHotelSearch, 2383),
    CARD_EXPIRATION_LATER_THAN_ARRIVAL(R.string.cardExpirationLaterThanArrival),
    INVALID_CARD_NUMBER(R.string.carddefinition_number_invalid, 2335),
    /**
     * A null resource id makes getDescriptionResId return null for this constant, while
     * getStatusCode still returns "2366".
     */
    DUPLICATED_RESERVATION(null, 2366),
    HOTEL_EXPIRED_SESSION(R.string.bookingTimeOutErrorMessage, 2310),
    MISSING_FIELD(R.string.errorMessage, 2334),
    INVALID_ROOMPACK_CHOICES(R.string.errorMessage, 2350),
    BOOKING_ITEM_NOT_FOUND(R.string.errorMessage, 2360),
    HOTEL_CATALOG_NOTFOUND(R.string.invalidHotelSearch, 2384),
    ADD_REVIEW_SELECT_TRIPTYPE(R.string.invalidTripType),
    ADD_REVIEW_RECOMMEND_HOTEL(R.string.invalidHotelRecommend),
    HOTEL_INVALID_CUPON_ERROR(R.string.errorMessage, 2320),
    HOTEL_INVALID_CUPON_BENEFICIARY(R.string.invalidCouponBeneficiaryMessage, 2326),
    HOTEL_INVALID_CUPON_BOOKING_DATE(R.string.invalidCouponBookingDateMessage, 2343),
    HOTEL_CUPON_ALREADY_USED(R.string.invalidCouponAlreadyUsedMessage, 2327),

    // Flight Errors
    FLIGHT_DATES_IN_THE_PAST(R.string.invalidFlightSearch, 1000),
    FLIGHT_ANTICIPATION_DAYS(R.string.invalidFlightSearch, 1001),
    FLIGHT_OVERLAPPING_DATES(R.string.invalidFlightSearch, 1002),
    CITY_HAS_NO_AIRPORT(R.string.errorMessage, 1050),
    CITY_NOT_FOUND(R.string.errorMessage, 1051),
    ORIGIN_SAME_AS_DESTINY(R.string.originSameAsDestiny, 1052),
    INVALID_PASSENGER_NAMES_LENGTH(R.string.fistAndLastNameTooLong, 1006),
    INVALID_DOCUMENT_NUMBER(R.string.documentdefinition_number_invalid, 1007),
    INVALID_PASSENGER_FIRST_NAMES_LENGTH(R.string.firstNameTooLong, 1009),
    INVALID_PASSENGER_LAST_NAMES_LENGTH(R.string.lastNameTooLong, 1008),
    ITINERARY_NOT_FOUND(R.string.bookingTimeOutErrorMessage, 1017),
    EXPIRED_TICKET(R.string.bookingTimeOutErrorMessage, 1003),
    ITINERARY_EXPIRED(R.string.bookingTimeOutErrorMessage, 1018),
    FLIGHT_EXPIRED_SESSION(R.string.bookingTimeOutErrorMessage, 1010),
    FLIGHT_BOOKING_IN_PROGRESS(R.string.booking_success_message, 1045),
    FLIGHT_SEARCH_AFTER_45_DAYS_IN_VENEZUELA(R.string.invalidFlightSearch, 1054),
    FLIGHT_NOT_FOUND(R.string.flightNotFoundMessage),
    AIRLINE_NOT_FOUND(R.string.noAirlineMatchingInput),
    POSSITIVE_FIELD(R.string.possitiveField),
    WHISLIST_INVALID_ITINERARY(null, 1004),
    WHISLIST_CODE_NOT_FOUND(R.string.errorMessage, 1005),
    FLIGHT_INVALID_CUPON_BENEFICIARY(R.string.invalidCouponBeneficiaryMessage, 1026),
    FLIGHT_INVALID_CUPON_BOOKING_DATE(R.string.invalidCouponBookingDateMessage, 1043),
    FLIGHT_CUPON_ALREADY_USED(R.string.invalidCouponAlreadyUsedMessage, 1027),

    // Packages Errors
    PACKAGES_REJECTED_CARD(R.string.errorMessage, 1300),
    PACKAGES_INVALID_SEARCH_HASH(R.string.bookingTimeOutErrorMessage, 1320),
    PACKAGES_TICKET_NOT_FOUND(R.string.errorMessage, 1331),
    PACKAGES_SEARCH_PAST_DATE(R.string.invalidPackageSearch, 1310),
    PACKAGES_SEARCH_ANTICIPATION_INVALID(R.string.invalidPackageSearch, 1311),
    PACKAGES_SEARCH_OVERLAPPING_DATES(R.string.packagesMinDaysError, 1312),
    PACKAGES_SEARCH_ALTERNATIVES_CLUSTER_IS_EMPTY(R.string.packageSearchAlternativesClusterIsEmpty, 1314),
    PACKAGES_INVALID_FISCAL_ID(R.string.invalidPaymentDocument, 1355),

    // Car Errors
    CAR_INVALID_PICKUP_DATE(R.string.carInvalidPickupDate),
    CAR_INVALID_DATE_AFTER_A_YEAR(R.string.carInvalidDateAfterAYear),
    CAR_DRIVER_AGE_VALIDATION_ERROR(R.string.carDriverAgeValidationError),
    CAR_ITEM_NOT_FOUND(R.string.carBookingItemNotFound),
    NEW_TC_MAX_RETRIES(R.string.carBookingNewTcMaxRetries),
    /**
     * Neither a resource id nor a status code is set here, so both getters return null.
     */
    INVALID_OPERATION(null),
    BOOKING_CAR_RISK_QUESTION_FORCED_ERROR(R.string.carRiskQuestionsForcedError),

    // Cupon Errors
    INVALID_CUPON_ERROR(R.string.errorMessage),
    INVALID_COUPON_BOOKING_DATE_ERROR(R.string.invalidCouponBookingDateMessage),
    DEFAULT_COUPON_ERROR(R.string.defaultCouponErrorMessage),

    // MyDespegar Errors
    EMPTY_TRANSACTION_ID(R.string.mydespegarTransactionIdEmpty),
    EMPTY_TRANSACTION_EMAIL(R.string.mydespegarEmailEmpty),
    INVALID_TRANSACTION_EMAIL(R.string.mydespegarEmailInvalid),
    INVALID_TRANSACTION_ID(R.string.mydespegarLoginInvalid),
    INVALID_TRANSACTION_PRODUCT_TYPE(R.string.mydespegarInvalidTransctionProductType),

    // Login Errors
    EMAIL_ALREADY_EXISTS(R.string.myDespegarEmailAlreadyExists, 1220),
    EMAIL_ALREADY_ASSOCIATED(R.string.myDespegarEmailAlreadyAssociated, 1221),
    EMAIL_NOT_EXISTS(R.string.myDespegarUnassociatedEmail, 1229),
    EMAIL_NOT_CONFIRMED(R.string.myDespegarUnassociatedEmail, 1228),
    EMAIL_NOT_FOUND(R.string.myDespegarEmailNotFound, 1203),
    INVALID_LOGIN(R.string.myDespegarWrongUserOrPassword, 1204),
    AUTHORIZATION_ERROR(null),
    ACCESS_TOKEN_INVALID(null, 1207),
    FACEBOOK_ACCESS_ERROR(null, 1201),
    GOOGLE_ACCESS_ERROR(null, 1202),

    // Common Errors
    REQUIRED_FIELD(R.string.requiredField),
    BOOKING_CC_FIXABLE(R.string.booking_message_cc_fixable),
    BOOKING_CC_NEW(R.string.booking_message_cc_new),
    BOOKING_TIMEOUT_ERROR(R.string.bookingTimeOutErrorMessage),

    /**
     * The TEST_ constants use the one-argument constructor, so each has a description resource but
     * a null status code.
     */
    TEST_INVALID_PASSENGER_NAME(R.string.testInvalidPassengerName),
    TEST_INVALID_CARD_OWNER_NAME(R.string.testInvalidCardOwnerName),
    TEST_INVALID_CARD_NUMBER(R.string.testInvalidCardNumber),
    TEST_INVALID_CARD_TYPE(R.string.testInvalidCardType),
    TEST_INVALID_CONTACT_EMAIL(R.string.testInvalidContactEmail),
    TEST_INVALID_HOTEL_DATE(R.string.testInvalidHotelDate),
    TEST_HOTEL_NOT_REFUNDABLE(R.string.testHotelNotRefundable);

    /**
     * Left null by the one-argument constructor; stored as Integer so that an absent code can be
     * told apart from a real one.
     */
    private Integer statusCode;
    /**
     * May be null, as for DUPLICATED_RESERVATION and the social-login constants.
     */
    private Integer resourceId;

    /**
     * Used for errors without a status code; statusCode keeps its default null.
     */
    private AndroidErrorCode(Integer resId) {
        this.resourceId = resId;
    }

    private AndroidErrorCode(Integer resId, Integer statusCode) {
        this.resourceId = resId;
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
    public ErrorCodeException newErrorCodeException(Throwable throwable) {
        return new ErrorCodeException(this, throwable);
    }

    @Override
    public String getStatusCode() {
        // Converts the stored code to text, so CHECKIN_DATE_INVALID gives "2380". It yields null
        // rather than the string "null" when no code was declared.
        return statusCode != null ? statusCode.toString() : null;
    }

    @Override
    public Integer getTitleResId() {
        // No constant defines a title resource, so every one reports null here.
        return null;
    }

    @Override
    public Integer getDescriptionResId() {
        return resourceId;
    }

    /**
     * Chosen at compile time when the argument's static type is String; a String held in an Object
     * variable goes to the null-only overload below.
     */
    public void validateRequired(String value, Object... errorCodeParameters) {
        // Delegates the emptiness test to StringUtils.isBlank, so the exact set of rejected
        // strings is whatever that helper treats as blank.
        if (StringUtils.isBlank(value)) {
            // The parameter array is forwarded as the varargs array itself, so even an empty one
            // reaches the varargs factory rather than the no-argument one. Since no throws clause
            // is declared, ErrorCodeException must be unchecked.
            throw newErrorCodeException(errorCodeParameters);
        }
    }

    public void validateRequired(Object value, Object... errorCodeParameters) {
        // Only null is rejected here; empty strings or collections pass.
        if (value == null) {
            throw newErrorCodeException(errorCodeParameters);
        }
    }
}
