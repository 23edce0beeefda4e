/*
 * ErrorCodeException tied to CommonErrorCode.UNEXPECTED_ERROR, and every constructor marks it
 * trackable. Only the cause-only constructor switches logging to the cause itself.
 */
package com.ixnerex.commons.java.exception;

import com.ixnerex.commons.android.exception.CommonErrorCode;

public class UnexpectedException extends ErrorCodeException {

	private static final long serialVersionUID = 7653653326088130933L;

	// TODO: NAMING - Change name
	private Boolean useCause = false;

	public UnexpectedException(String userMessage) {
		super(CommonErrorCode.UNEXPECTED_ERROR, userMessage);
		setTrackable(true);
	}

	public UnexpectedException(String userMessage, Throwable cause) {
		super(CommonErrorCode.UNEXPECTED_ERROR, userMessage, cause);
		setTrackable(true);
	}

	public UnexpectedException(Throwable cause) {
		super(CommonErrorCode.UNEXPECTED_ERROR, cause);
		this.setTrackable(true);
		// The constructors taking a user message leave this false, so a cause passed together with
		// a message is not logged in place of this exception.
		this.useCause = true;
	}

	@Override
	public Throwable getThrowableToLog() {
		// Falls back to the superclass choice when there is no cause or useCause is false; for
		// example, new UnexpectedException(e) logs e itself.
		return this.getCause() == null || !this.useCause ? super.getThrowableToLog() : this.getCause();

	}

}
