package com.ixnerex.whitelabel.auth.exception;

import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;

/**
 * Carries an error the server wants shown to the user.
 */
public class CustomErrorException extends Exception {

	public final CustomErrorResponse customErrorResponse;

	public CustomErrorException(CustomErrorResponse customErrorResponse) {
		super(customErrorResponse.getMessage());
		this.customErrorResponse = customErrorResponse;
	}
}
