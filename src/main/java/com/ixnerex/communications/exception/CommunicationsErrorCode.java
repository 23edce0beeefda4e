/*
 * Enumerates communication error codes. Each constant holds a description string resource and an
 * optional numeric status code, and builds ErrorCodeException instances tied to itself. The
 * validateRequired overloads check a value and throw that exception, with any message parameters
 * passed along, when the value fails the check.
 */
package com.ixnerex.communications.exception;

import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.R;

/**
 * This module defines the Exception to be thrown if the Error is related to Communications
 *
 */
public enum CommunicationsErrorCode implements ErrorCode {

    /**
     * The single constant uses the one-argument constructor, so its status code stays null.
     */
    EXAMPLE(R.string.accept);

    private Integer resourceId;
    private Integer statusCode;

    CommunicationsErrorCode(Integer resourceId) {
        this.resourceId = resourceId;
    }

    CommunicationsErrorCode(Integer resourceId, Integer statusCode) {
        this.resourceId = resourceId;
        this.statusCode = statusCode;
    }

    @Override
    public ErrorCodeException newErrorCodeException(Object ... errorCodeParameters) {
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
    public String getStatusCode(){
        // Gives null when no status code was set; otherwise its decimal text, e.g. 404 becomes
        // "404".
        return statusCode != null ? statusCode.toString() : null;
    }

    @Override
    public Integer getTitleResId() {
        // No constant sets a title resource, so every code has only a description.
        return null;
    }

    @Override
    public Integer getDescriptionResId() {
        return resourceId;
    }

    /**
     * An argument declared as String binds to this overload and is checked with isBlank. Arguments
     * of other static types bind to the Object overload below, which rejects only null.
     */
    public void validateRequired(String value, Object ... errorCodeParameters){
        if (StringUtils.isBlank(value)) {
            throw newErrorCodeException(errorCodeParameters);
        }
    }

    public void validateRequired(Object value, Object ... errorCodeParameters){
        if (value == null) {
            throw newErrorCodeException(errorCodeParameters);
        }
    }
}
