/*
 * Turns failed HTTP responses from the after-sale server into exceptions. A single shared instance
 * parses the error body, maps an unknown-transaction message to a dedicated error code, and treats
 * any other failure as a generic server error.
 */
package com.ixnerex.service;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.exception.AndroidErrorCode;

public class MyDespegarHttpResponseValidator extends AbstractHttpResponseValidator {

	private static final MyDespegarHttpResponseValidator INSTANCE = new MyDespegarHttpResponseValidator();

	public static MyDespegarHttpResponseValidator get() {
		return INSTANCE;
	}

	private MyDespegarHttpResponseValidator() {
		// nothing to do here
	}

	@Override
	protected void validateResponse(HttpResponseWrapper httpResponseApacheWrapper) {
		// The status line is captured before the success check so it can serve as the exception
		// message in the generic branch.
		String message = httpResponseApacheWrapper.logStatusCode();
		if (!httpResponseApacheWrapper.isSuccess()) {
			ErrorResponse errorResponse = (ErrorResponse) new JsonObjectMapperParser<ErrorResponse>(ErrorResponse.class).parse(logContent(httpResponseApacheWrapper));
			// Matching is a case-sensitive substring test on the message; a null parse result or
			// null message falls through to the generic branch.
			if(errorResponse != null && errorResponse.getMessage() != null && errorResponse.getMessage().contains("Transaction with id")) {
				throw AndroidErrorCode.INVALID_TRANSACTION_ID.newErrorCodeException();
			}else{
				// The server-error hook runs only in the generic branch, before
				// HttpResponseException is thrown.
				AppVersionService.onServerError();
				throw new HttpResponseException(message);
			}
		}
	}

}
