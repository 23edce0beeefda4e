package com.ixnerex.commons.exception;

/**
 * Carries a Throwable that is no Exception (an Error) to New Relic, which records Exceptions only.
 */
public class NewRelicWrapperException extends Exception {

	private static final long serialVersionUID = 1L;

	public NewRelicWrapperException(Throwable throwable) {
		super(throwable);
	}
}
