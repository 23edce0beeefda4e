package com.ixnerex.service;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.exception.AndroidErrorCode;

/**
 * Http Response Validator class for Car Search webservices.
 */
public class CarsSearchHttpResponseValidator extends AbstractHttpResponseValidator {

	/** The instance. */
	private static final CarsSearchHttpResponseValidator INSTANCE = new CarsSearchHttpResponseValidator();

	/**
	 * Instantiates a new api validator.
	 */
	private CarsSearchHttpResponseValidator() {
	}

	/**
	 * Gets the singleton instance.
	 * 
	 * @return the single instance of CarsSearchHttpResponseValidator
	 */
	public static CarsSearchHttpResponseValidator get() {
		return INSTANCE;
	}

	/**
	 * Maps the car search error codes of a failed response to application exceptions.
	 */
	@Override
	protected void validateResponse(final HttpResponseWrapper httpResponseApacheWrapper) {

		// Successful responses pass through untouched. A failed one always ends in an exception.
		String message = httpResponseApacheWrapper.logStatusCode();
		if (!httpResponseApacheWrapper.isSuccess()) {
			final String content = logContent(httpResponseApacheWrapper);
			final ErrorResponse carErrorResponse;
			
			carErrorResponse = (ErrorResponse) new JsonObjectMapperParser<ErrorResponse>(ErrorResponse.class).parse(content);

			String errorCode = carErrorResponse.getCode();
			// Code 40003 maps to a different error here than in the checkout validator, so the two
			// tables can't be merged.
			if ("40005".equals(errorCode)) {
				throw AndroidErrorCode.CAR_INVALID_PICKUP_DATE.newErrorCodeException();
			}else if ("40003".equals(errorCode)) {
				throw AndroidErrorCode.CAR_INVALID_DATE_AFTER_A_YEAR.newErrorCodeException();
			} else {
				// Any other code, or none at all, is reported as a server error before the generic
				// exception is thrown.
				AppVersionService.onServerError();
				throw new HttpResponseException(message);
			}
		}
	}
}
