/*
 * Checked exception with no message or cause; callers tell it apart by type.
 */
package com.ixnerex.whitelabel.auth.exception;

public class FacebookWithoutEmailException extends Exception {

	public FacebookWithoutEmailException() {
		super();
	}
}
