/*
 * Validates car checkout responses and turns a failed one into an application exception, while a
 * successful one passes through untouched. On failure the body is parsed as a JSON ErrorResponse,
 * and its code is matched against four known values, each mapped to its own AndroidErrorCode. Any
 * other code reports a server error to AppVersionService and throws HttpResponseException. The
 * class is a singleton reached through get().
 */
package com.ixnerex.service;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.exception.AndroidErrorCode;

/**
 * Http Response Validator class for Car Checkout webservices.
 */
public class CarsCheckoutHttpResponseValidator extends AbstractHttpResponseValidator {

	/** The instance. */
	private static final CarsCheckoutHttpResponseValidator INSTANCE = new CarsCheckoutHttpResponseValidator();

	/**
	 * Instantiates a new api validator.
	 */
	private CarsCheckoutHttpResponseValidator() {
	}

	/**
	 * Gets the singleton instance.
	 * 
	 * @return the single instance of CarsCheckoutHttpResponseValidator
	 */
	public static CarsCheckoutHttpResponseValidator get() {
		return INSTANCE;
	}

	/**
	 * Maps the car checkout error codes of a failed response to application exceptions.
	 */
	@Override
	protected void validateResponse(final HttpResponseWrapper httpResponseApacheWrapper) {

		// The status message is read for every response, but it is only used by the fallback
		// exception at the end.
		String message = httpResponseApacheWrapper.logStatusCode();
		if (!httpResponseApacheWrapper.isSuccess()) {
			final String content = logContent(httpResponseApacheWrapper);
			final ErrorResponse carErrorResponse;
			
			carErrorResponse = (ErrorResponse) new JsonObjectMapperParser<ErrorResponse>(ErrorResponse.class).parse(content);

			// The literal is on the left of each equals call, so a null code falls through to the
			// generic branch.
			String errorCode = carErrorResponse.getCode();
			// The car search validator maps this same code to a different error, so each mapping
			// is tied to its service.
			if ("40003".equals(errorCode)) {
				throw AndroidErrorCode.CAR_DRIVER_AGE_VALIDATION_ERROR.newErrorCodeException();
			} else if ("50009".equals(errorCode)) {
				throw AndroidErrorCode.CAR_ITEM_NOT_FOUND.newErrorCodeException();
			
			} else if ("50012".equals(errorCode)) { 
				throw AndroidErrorCode.NEW_TC_MAX_RETRIES.newErrorCodeException();
			} else if ("50003".equals(errorCode)) {
				throw AndroidErrorCode.INVALID_OPERATION.newErrorCodeException();
			} else {
				// This branch is reached only for codes not matched above.
				AppVersionService.onServerError();
				throw new HttpResponseException(message);
			}
		}
	}
}
