/*
 * Turns unsuccessful vault responses into exceptions and lets successful ones pass silently. A
 * failure is reported to AppStatusService, and its body is parsed as a DVaultErrorResponse. A
 * message containing the invalid tokenization key text raises a dedicated checkout error. Any
 * other failure throws an HttpResponseException built from the status, code and message.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.api.DVaultErrorResponse;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.java.exception.HttpResponseException;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.service.AppStatusService;

public class DVaultResponseValidator extends AbstractHttpResponseValidator {

    private static final String INVALID_TOKENIZATION_KEY = "Invalid tokenize key";
    private static final String MISSING_HEADER = "Missing Headers";
    private static final DVaultResponseValidator INSTANCE = new DVaultResponseValidator();

    public static HttpServiceProcessor get() {
        return INSTANCE;
    }

    @Override
    protected void validateResponse(HttpResponseWrapper httpResponse) {
        // Taken before the success check, so the status is logged for every response, successful
        // or not.
        String statusCodeLog = httpResponse.logStatusCode();
        if (httpResponse.isSuccess()) {
            return;
        }
        // Reported before the body is parsed, so the server error is recorded even if parsing
        // throws.
        AppStatusService.onServerError();
        String responseContent = logContent(httpResponse);
        DVaultErrorResponse errorResponse = (DVaultErrorResponse) new JsonObjectMapperParser(DVaultErrorResponse.class).parse(responseContent);

        // With status text S, code 42 and message "boom" the result is "S. Error code: 42. Error
        // message: boom"; a missing code or message drops its part.
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(statusCodeLog);

        if (errorResponse.getCode() != null) {
            messageBuilder.append(". Error code: ");
            messageBuilder.append(errorResponse.getCode());
        }

        if (errorResponse.getMessage() != null) {

            // A case-sensitive substring match that takes precedence over the generic exception
            // and discards the message built so far.
            if (errorResponse.getMessage().contains(INVALID_TOKENIZATION_KEY)) {
                throw CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION.newErrorCodeException();
            }
            messageBuilder.append(". Error message: ");
            messageBuilder.append(errorResponse.getMessage());
        }
        throw new HttpResponseException(messageBuilder.toString());

    }
}
