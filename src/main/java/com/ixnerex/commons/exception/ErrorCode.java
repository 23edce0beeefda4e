package com.ixnerex.commons.exception;

/**
 * An error code that builds its own exception and carries a status code and title and description
 * resource IDs.
 */
public interface ErrorCode {

    public ErrorCodeException newErrorCodeException();

    public ErrorCodeException newErrorCodeException(Object... args);

    public ErrorCodeException newErrorCodeException(Throwable cause);

    public String getStatusCode();
    
    public Integer getTitleResId();
    public Integer getDescriptionResId();

}
