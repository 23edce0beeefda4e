package com.ixnerex.commons.java.exception;

import com.ixnerex.commons.android.exception.CommonErrorCode;

/**
 * A response that the validators could not read as a success nor as a known error.
 */
public class HttpResponseException extends ErrorCodeException {

    private static final long serialVersionUID = 1L;

    public HttpResponseException(String message) {
        super(CommonErrorCode.HTTP_RESPONSE_ERROR, message);
    }
}
