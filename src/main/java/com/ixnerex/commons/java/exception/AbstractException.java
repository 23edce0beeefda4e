package com.ixnerex.commons.java.exception;

/**
 * Root of the newer exceptions. It is a com.ixnerex.commons.exception.AbstractException, so the
 * older handlers catch it too.
 */
public abstract class AbstractException extends com.ixnerex.commons.exception.AbstractException {

    private static final long serialVersionUID = 1L;

    public AbstractException() {
        super();
    }

    public AbstractException(String message, Throwable cause) {
        super(message, cause);
    }

    public AbstractException(String message) {
        super(message);
    }

    public AbstractException(Throwable cause) {
        super(cause);
    }

    @Override
    public AbstractException setTrackable(Boolean trackable) {
        super.setTrackable(trackable);
        return this;
    }
}
