package com.ixnerex.commons.java.exception;

import com.ixnerex.commons.android.exception.CommonErrorCode;

/**
 * A request that failed on the network (no connection, timeout). Not tracked, as it is not a fault
 * of the app.
 */
public class ConnectionException extends ErrorCodeException {

    private static final long serialVersionUID = 1L;

    private boolean readTimeout = false;

    public ConnectionException(Throwable cause) {
        this(cause, false);
    }

    public ConnectionException(String message) {
        super(CommonErrorCode.CONNECTION_ERROR, message);
        setTrackable(false);
    }

    public ConnectionException(Throwable cause, boolean readTimeout) {
        super(CommonErrorCode.CONNECTION_ERROR, cause);
        this.readTimeout = readTimeout;
        setTrackable(false);
    }

    public boolean isReadTimeout() {
        return readTimeout;
    }
}
