/*
 * Lists the error cases of the destination services flows. Each constant pairs a string resource,
 * used as the description, with a numeric status code. The ErrorCode methods wrap the constant in
 * an ErrorCodeException, either bare, with format parameters or with a cause, and they report the
 * status code as text.
 */
package com.ixnerex.ticketstours.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.ticketstours.R;

public enum TicketsToursErrorCode implements ErrorCode {

    DESTINATION_SERVICES_EXPIRED_SESSION(R.string.chkBookingTimeOutErrorMessage, 2103),
    DESTINATION_SERVICES_BOOKING_CAR_REJECTED(R.string.tktBookingCardRejected, 2170),
    DESTINATION_SERVICES_BOOKING_AVAILABILITY_NOT_FOUND(R.string.tktBookingAbailabilityNotFound, 2173),
    DESTINATION_SERVICES_BOOKING_BOOKING_CARD_MAX_ATTEMPTS(R.string.tktBookingCardMaxAttemps, 2175),
    DESTINATION_SERVICES_BOOKING_BOOKING_INVALID_DOCUMENT_TYPE(R.string.tktBookingInvalidDocumentType, 2177),
    DESTINATION_SERVICES_SEARCH_CITY_NOT_FOUND_FOR_THIS_LOCATION(R.string.tktNoCityFoundForThisLocation, 2115);

    /**
     * The string resource returned by getDescriptionResId; no title resource is ever kept.
     */
    private Integer resourceId;
    /**
     * Kept as an Integer and turned into text only on request. It stays null if just the
     * one-argument constructor runs.
     */
    private Integer statusCode;

    /**
     * Chains to the one-argument constructor first, so resourceId is set before statusCode is
     * assigned.
     */
    private TicketsToursErrorCode(Integer resourceId, Integer statusCode) {
        this(resourceId);
        this.statusCode = statusCode;
    }

    private TicketsToursErrorCode(Integer resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public ErrorCodeException newErrorCodeException(Object...errorCodeParameters) {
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
        // Gives null instead of the text "null" when no code was set; for example, 2103 becomes
        // "2103".
        return statusCode != null ? statusCode.toString() : null;
    }

    @Override
    public Integer getTitleResId() {
        // No title resource exists, so callers have only the description to show.
        return null;
    }

    @Override
    public Integer getDescriptionResId() {
        return resourceId;
    }
}
