/*
 * An IOException subtype with no message, so IOException handlers catch it too.
 */
package com.ixnerex.whitelabel.auth.exception;

public class NoNetworkException extends java.io.IOException {

	public NoNetworkException() {
		super();
	}
}
