package com.ixnerex.commons.exception;

/**
 * The HttpResponseException of the older commons package: the same as com.ixnerex.commons.java.exception.HttpResponseException.
 */
public class HttpResponseException extends com.ixnerex.commons.java.exception.HttpResponseException {

    private static final long serialVersionUID = 1L;

    public HttpResponseException(String message) {
        super(message);
    }
}
