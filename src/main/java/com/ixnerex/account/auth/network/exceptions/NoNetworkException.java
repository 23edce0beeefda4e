/*
 * IOException subclass signalling that no network is available; the no-argument constructor
 * supplies a fixed default message.
 */
package com.ixnerex.account.auth.network.exceptions;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException() {
        super("There is no network available");
    }

    /**
     * Constructor
     *
     * @param msg the error message
     */
    public NoNetworkException(String msg) {
        super(msg);
    }
}
