/*
 * Exception for unexpected failures that always carries CommonErrorCode.UNEXPECTED_ERROR and is
 * marked trackable by every constructor. Only the cause-only constructor sets useCause, which
 * makes getThrowableToLog report the wrapped cause instead of this exception.
 */
package com.ixnerex.commons.exception;

import com.ixnerex.commons.android.exception.CommonErrorCode;

public class UnexpectedException extends ErrorCodeException {

	private static final long	serialVersionUID	= 7653653326088130933L;
	
	 private Boolean useCause = false;

	public UnexpectedException(String message) {
		super(CommonErrorCode.UNEXPECTED_ERROR, message);
		setTrackable(true);
	}

	public UnexpectedException(String message, Throwable cause) {
		super(CommonErrorCode.UNEXPECTED_ERROR, message, cause);
		setTrackable(true);
	}

	public UnexpectedException(Throwable cause) {
		super(CommonErrorCode.UNEXPECTED_ERROR, cause);
		setTrackable(true);
		 // Set here and nowhere else, so the message-plus-cause constructor still logs through the
		 // superclass choice.
		 this.useCause = true;
	}

	@Override
    public Throwable getThrowableToLog() {
		// Both conditions are needed: with a null cause, or without useCause, this falls back to
		// the superclass result.
		return getCause() != null && this.useCause ?  getCause() : super.getThrowableToLog();
        
    }
}
