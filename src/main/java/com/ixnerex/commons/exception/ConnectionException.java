package com.ixnerex.commons.exception;

/**
 * The ConnectionException of the older commons package: the same as com.ixnerex.commons.java.exception.ConnectionException.
 */
public class ConnectionException extends com.ixnerex.commons.java.exception.ConnectionException {

    private static final long serialVersionUID = 1L;

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Throwable cause) {
        super(cause);
    }

    public ConnectionException(Throwable cause, boolean readTimeout) {
        super(cause, readTimeout);
    }
}
