/*
 * Exception that carries an ErrorCode and, optionally, the arguments of its description. The
 * constructors differ only in which message, cause and arguments they pass on, and the arguments
 * stay null when none are given.
 */
package com.ixnerex.commons.java.exception;

/**
 * An exception that carries an ErrorCode, and the arguments of its description.
 */
public class ErrorCodeException extends AbstractException {

    private static final long serialVersionUID = 1L;

    private final ErrorCode errorCode;
    private final Object[] errorCodeDescriptionArgs;

    public ErrorCodeException(ErrorCode errorCode, String message, Throwable cause, Object... errorCodeDescriptionArgs) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorCodeDescriptionArgs = errorCodeDescriptionArgs;
    }

    public ErrorCodeException(ErrorCode errorCode, String message, Throwable cause) {
        // The cast makes the whole varargs array null, not a one-element array that holds null.
        this(errorCode, message, cause, (Object[]) null);
    }

    public ErrorCodeException(ErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
        this.errorCodeDescriptionArgs = null;
    }

    public ErrorCodeException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorCodeDescriptionArgs = null;
    }

    /**
     * A call with an ErrorCode and one String, or one Throwable, resolves to the exact-match
     * constructors above, so that value becomes the message or the cause and not a description
     * argument.
     */
    public ErrorCodeException(ErrorCode errorCode, Object... errorCodeDescriptionArgs) {
        super();
        this.errorCode = errorCode;
        this.errorCodeDescriptionArgs = errorCodeDescriptionArgs;
    }

    public ErrorCodeException(ErrorCode errorCode) {
        this(errorCode, (Object[]) null);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Object[] getErrorCodeDescriptionArgs() {
        return errorCodeDescriptionArgs;
    }

    @Override
    public ErrorCodeException setTrackable(Boolean trackable) {
        // Narrows the return type so that a chained call keeps this type, as in throw new
        // ErrorCodeException(code).setTrackable(false).
        super.setTrackable(trackable);
        return this;
    }
}
