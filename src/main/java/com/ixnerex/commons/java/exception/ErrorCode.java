/*
 * Error code contract: title and description resource ids, a status code string, and factories
 * that build an ErrorCodeException with a cause, with no arguments or with varargs.
 */
package com.ixnerex.commons.java.exception;

public interface ErrorCode {

    Integer getTitleResId();

    Integer getDescriptionResId();

    ErrorCodeException newErrorCodeException(Throwable t);

    ErrorCodeException newErrorCodeException();

    ErrorCodeException newErrorCodeException(Object... args);

    String getStatusCode();

}
