package com.ixnerex.commons.exception;

/**
 * An error code that builds its own exception and carries a status code and title and description
 * resource IDs. It is the newer ErrorCode too (same members), so both generations' validators and handlers take it.
 */
public interface ErrorCode extends com.ixnerex.commons.java.exception.ErrorCode {

    public ErrorCodeException newErrorCodeException();

    public ErrorCodeException newErrorCodeException(Object... args);

    public ErrorCodeException newErrorCodeException(Throwable cause);

    public String getStatusCode();
    
    public Integer getTitleResId();
    public Integer getDescriptionResId();

}
