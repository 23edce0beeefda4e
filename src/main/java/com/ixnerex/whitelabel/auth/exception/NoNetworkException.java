package com.ixnerex.whitelabel.auth.exception;

public class NoNetworkException extends Exception {

	public NoNetworkException() {
		super();
	}
}
