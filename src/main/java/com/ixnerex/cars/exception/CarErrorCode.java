/*
 * Lists the car booking error codes, each pairing a description string resource with an optional
 * numeric status code. Through the ErrorCode interface each constant builds its own
 * ErrorCodeException. Titles are not used: getTitleResId returns null for every constant.
 */
package com.ixnerex.cars.exception;

import com.ixnerex.cars.R;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;

public enum CarErrorCode implements ErrorCode {
    
    CAR_INVALID_PICKUP_DATE(R.string.carInvalidPickupDate,2580),
    
    CAR_INVALID_DATE_AFTER_A_YEAR(R.string.carInvalidDateAfterAYear,2581),
    
    CAR_ITEM_NOT_FOUND(R.string.carBookingItemNotFound, 2552),
    
    /**
     * Shares the description of CAR_ITEM_NOT_FOUND; only the status code tells the two apart.
     */
    CAR_SESSION_NOT_FOUND(R.string.carBookingItemNotFound, 2553),
    
    NEW_TC_MAX_RETRIES(R.string.carBookingNewTcMaxRetries, 2522),
    
    /**
     * Has no description resource, so getDescriptionResId returns null for it.
     */
    INVALID_OPERATION(null, 2551),
    
    INVALID_DOCUMENT_NUMBER(R.string.carDocumentDefinitionNumberInvalid,2563),
    
    /**
     * Built with the one-argument constructor, so its status code stays null.
     */
    BOOKING_CAR_RISK_QUESTION_FORCED_ERROR(R.string.carRiskQuestionsForcedError);
    
    private Integer resourceId;
    private Integer statusCode;
    
    CarErrorCode(Integer aResourceId, Integer aStatusCode) {
        this.resourceId = aResourceId;
        this.statusCode = aStatusCode;
    }

    CarErrorCode(Integer aResourceId) {
        this.resourceId = aResourceId;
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
    public ErrorCodeException newErrorCodeException(Throwable aCause) {
        return new ErrorCodeException(this,aCause);
    }

    @Override
    public Integer getTitleResId() {
        return null;
    }

    @Override
    public Integer getDescriptionResId() {
        return this.resourceId;
    }
    
    @Override
    public String getStatusCode() {
        // Turns the number into text, so 2580 becomes "2580"; returns null when no status code was
        // given.
        return statusCode != null ? statusCode.toString() : null;
    }
}
