/*
 * A checked exception without message or cause, identified only by its type.
 */
package com.ixnerex.whitelabel.auth.exception;

public class ChangePasswordException extends Exception {

	public ChangePasswordException() {
		super();
	}
}
