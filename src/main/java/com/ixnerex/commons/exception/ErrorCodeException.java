/*
 * Lets an exception be built from either the older or the newer ErrorCode. Older codes are wrapped
 * in ErrorCodeAdapter before they reach the newer superclass, which takes only newer codes.
 * getOldErrorCode unwraps the adapter again, and DefaultExceptionHandler.matchAnyErrorCode
 * compares against both codes. The adapter forwards each interface method to the wrapped code, and
 * its equals and hashCode follow that code.
 */
package com.ixnerex.commons.exception;

/**
 * The ErrorCodeException of the older commons package. It is the newer one too, so both kinds of
 * ErrorCode can create it.
 */
public class ErrorCodeException extends com.ixnerex.commons.java.exception.ErrorCodeException {

    private static final long serialVersionUID = 1L;

    public ErrorCodeException(ErrorCode errorCode, String message, Throwable cause, Object... errorCodeDescriptionArgs) {
        super(new ErrorCodeAdapter(errorCode), message, cause, errorCodeDescriptionArgs);
    }

    public ErrorCodeException(ErrorCode errorCode, String message, Throwable cause) {
        super(new ErrorCodeAdapter(errorCode), message, cause);
    }

    public ErrorCodeException(ErrorCode errorCode, Throwable cause) {
        super(new ErrorCodeAdapter(errorCode), cause);
    }

    public ErrorCodeException(ErrorCode errorCode, String message) {
        super(new ErrorCodeAdapter(errorCode), message);
    }

    /**
     * The args fill the placeholders of the code's description resource when the error is shown in
     * a dialog.
     */
    public ErrorCodeException(ErrorCode errorCode, Object... errorCodeDescriptionArgs) {
        super(new ErrorCodeAdapter(errorCode), errorCodeDescriptionArgs);
    }

    public ErrorCodeException(ErrorCode errorCode) {
        super(new ErrorCodeAdapter(errorCode));
    }

    public ErrorCodeException(com.ixnerex.commons.java.exception.ErrorCode errorCode, String message, Throwable cause, Object... errorCodeDescriptionArgs) {
        super(errorCode, message, cause, errorCodeDescriptionArgs);
    }

    public ErrorCodeException(com.ixnerex.commons.java.exception.ErrorCode errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }

    public ErrorCodeException(com.ixnerex.commons.java.exception.ErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public ErrorCodeException(com.ixnerex.commons.java.exception.ErrorCode errorCode, String message) {
        super(errorCode, message);
    }

    /**
     * @return the older ErrorCode this exception was made with, or null if it was made with a newer one
     */
    public ErrorCode getOldErrorCode() {
        com.ixnerex.commons.java.exception.ErrorCode errorCode = getErrorCode();
        // Example: built with older code X, getErrorCode returns an adapter around X and this
        // method returns X. Built with a newer code, it returns null.
        return errorCode instanceof ErrorCodeAdapter ? ((ErrorCodeAdapter) errorCode).errorCode : null;
    }

    @Override
    public ErrorCodeException setTrackable(Boolean trackable) {
        super.setTrackable(trackable);
        return this;
    }

    /**
     * Presents an older ErrorCode as a newer one. An ErrorCode that is both is used as it is.
     */
    static class ErrorCodeAdapter implements com.ixnerex.commons.java.exception.ErrorCode {

        private final ErrorCode errorCode;

        ErrorCodeAdapter(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public Integer getTitleResId() {
            // The resource ids and the status code are the wrapped older code's own.
            return errorCode.getTitleResId();
        }

        @Override
        public Integer getDescriptionResId() {
            return errorCode.getDescriptionResId();
        }

        @Override
        public ErrorCodeException newErrorCodeException(Throwable t) {
            // The wrapped code returns an exception of this class, which is also the newer
            // ErrorCodeException, so it satisfies the newer interface.
            return errorCode.newErrorCodeException(t);
        }

        @Override
        public ErrorCodeException newErrorCodeException() {
            return errorCode.newErrorCodeException();
        }

        @Override
        public ErrorCodeException newErrorCodeException(Object... args) {
            return errorCode.newErrorCodeException(args);
        }

        @Override
        public String getStatusCode() {
            return errorCode.getStatusCode();
        }

        @Override
        public boolean equals(Object o) {
            // Against another adapter, the wrapped codes are compared. Otherwise the wrapped
            // code's equals decides, so adapter(X).equals(X) gives X.equals(X).
            return o instanceof ErrorCodeAdapter ? errorCode.equals(((ErrorCodeAdapter) o).errorCode) : errorCode.equals(o);
        }

        @Override
        public int hashCode() {
            // Uses the wrapped code's hash, so adapters around equal codes hash alike, as equals
            // requires.
            return errorCode.hashCode();
        }
    }
}
