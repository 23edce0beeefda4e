/*
 * Checks checkout error responses: the body is parsed from JSON into FlightsErrorResponse, then a
 * 400 response carrying validation causes is raised as FlightsCheckoutResponseValidationException
 * with the marshalled causes as its description. It is a singleton reached through get(), and it
 * registers no error codes of its own, so any other error response resolves to no code here.
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.api.AbstractMapiHttpResponseValidator;
import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.flights.api.FlightsErrorResponse;
import com.ixnerex.flights.api.exception.FlightsCheckoutResponseValidationException;

import java.util.List;

public class FlightsCheckoutResponseValidator extends AbstractMapiHttpResponseValidator {

    /**
     * Compared with the response code as a string, so the code text must match exactly.
     */
    private static final String INVALID_CHECKOUT_FORMAT = "400";

    private static final FlightsCheckoutResponseValidator INSTANCE = new FlightsCheckoutResponseValidator();

    private FlightsCheckoutResponseValidator() {
    }

    public static FlightsCheckoutResponseValidator get() {
        return INSTANCE;
    }

    @Override
    protected ErrorResponse parseErrorResponse(String content) {
        return (FlightsErrorResponse) new JsonObjectMapperParser<FlightsErrorResponse>(FlightsErrorResponse.class).parse(content);
    }

    @Override
    protected ErrorCode getErrorCode(ErrorResponse errorResponse) {

        if (errorResponse instanceof FlightsErrorResponse) {
            FlightsErrorResponse flightsErrorResponse = (FlightsErrorResponse) errorResponse;
            // All three conditions must hold to throw: code "400", validation causes present, and
            // a non-empty marshalled message. A 400 with causes whose marshalled text is empty
            // falls through and returns null.
            if (INVALID_CHECKOUT_FORMAT.equals(errorResponse.getCode()) && flightsErrorResponse.hasValidationCauses()) {
                FlightsCheckoutResponseValidationException responseValidationException = new FlightsCheckoutResponseValidationException(errorResponse.getMessage(), flightsErrorResponse.getValidationCauses());
                String userMessage = flightsErrorResponse.getMarshallValidationCauses();
                if (StringUtils.isNotEmpty(userMessage)) {
                    responseValidationException.setDescription(userMessage);
                    throw responseValidationException;
                }
            }
        }

        return null;
    }

    @Override
    protected List<? extends ErrorCode> getModuleErrorCode() {
        return null;
    }

    @Override
    protected List<? extends ErrorCode> getErrorCodes() {
        return Lists.newArrayList();
    }

}
