/*
 * Checked exception without message; silent login fails its callback with it when no session
 * exists.
 */
package com.ixnerex.whitelabel.auth.exception;

public class UserNotLoggedException extends Exception {

	public UserNotLoggedException() {
		super();
	}
}
