/*
 * Singleton response validator for flights fulfillment calls, built once with every
 * FlightsErrorCode constant followed by the debug error codes.
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.debug.FlightsDebugContext;

import java.util.List;

public class FlightsMapiFulfillmentHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final FlightsMapiFulfillmentHttpResponseValidator INSTANCE = new FlightsMapiFulfillmentHttpResponseValidator();

    public static FlightsMapiFulfillmentHttpResponseValidator get() {
        return INSTANCE;
    }

    private FlightsMapiFulfillmentHttpResponseValidator() {
        super(buildErrorCodes());
    }

    /**
     * Runs while INSTANCE is created during static initialization, so the debug codes are copied
     * into the list once at that point.
     */
    private static List<ErrorCode> buildErrorCodes() {
        final List<ErrorCode> errorCodes = Lists.newArrayList();

        errorCodes.addAll(Lists.newArrayList(FlightsErrorCode.values()));
        errorCodes.addAll(FlightsDebugContext.getDebugErrorCodes());

        return errorCodes;
    }

}
