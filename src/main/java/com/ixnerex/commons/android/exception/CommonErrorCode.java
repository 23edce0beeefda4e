/*
 * Lists the common error codes, each tied to a title and a description string resource, and
 * creates ErrorCodeException instances that carry the code.
 */
package com.ixnerex.commons.android.exception;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.java.exception.ErrorCode;

/**
 * The errors that any module can meet: a network failure, an unreadable response, an expired
 * Facebook session and anything unexpected.
 */
public enum CommonErrorCode implements ErrorCode {

    CONNECTION_ERROR(R.string.connectionErrorTitle, R.string.connectionErrorDescription),
    /**
     * These share the default title and description, so users see the same generic message for
     * both.
     */
    HTTP_RESPONSE_ERROR(R.string.defaultErrorTitle, R.string.defaultErrorDescription),
    FACEBOOK_SESSION_EXPIRED_ERROR(R.string.defaultErrorTitle, R.string.facebookSessionExpiredError),
    UNEXPECTED_ERROR(R.string.defaultErrorTitle, R.string.defaultErrorDescription);

    private final Integer titleResId;
    private final Integer descriptionResId;

    CommonErrorCode(Integer titleResId, Integer descriptionResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    @Override
    public Integer getTitleResId() {
        return titleResId;
    }

    @Override
    public Integer getDescriptionResId() {
        return descriptionResId;
    }

    @Override
    public ErrorCodeException newErrorCodeException(Throwable t) {
        return new ErrorCodeException(this, t);
    }

    @Override
    public ErrorCodeException newErrorCodeException() {
        // The cast picks the constructor taking a String, since a bare null would match more than
        // one overload.
        return new ErrorCodeException(this, (String) null);
    }

    @Override
    public ErrorCodeException newErrorCodeException(Object... args) {
        return new ErrorCodeException(this, null, null, args);
    }

    @Override
    public String getStatusCode() {
        // The status code is the constant's name, e.g. CONNECTION_ERROR.
        return name();
    }
}
