/*
 * Checked exception carrying only a message; AfterSaleAuthApi builds one per failure.
 */
package com.ixnerex.whitelabel.auth.exception;

public class LoginException extends Exception {

	public LoginException(String message) {
		super(message);
	}
}
