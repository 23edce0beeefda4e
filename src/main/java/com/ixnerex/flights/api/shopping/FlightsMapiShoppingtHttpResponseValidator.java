/*
 * Supplies one shared response validator for the flights mobile shopping servers. It is built from
 * all FlightsErrorCode constants followed by the debug error codes from FlightsDebugContext.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.debug.FlightsDebugContext;

import java.util.List;

public class FlightsMapiShoppingtHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final FlightsMapiShoppingtHttpResponseValidator INSTANCE = new FlightsMapiShoppingtHttpResponseValidator();

    public static FlightsMapiShoppingtHttpResponseValidator get() {
        return INSTANCE;
    }

    private FlightsMapiShoppingtHttpResponseValidator() {
        super(buildErrorCodes());
    }

    private static List<ErrorCode> buildErrorCodes() {
        List<ErrorCode> errorCodes = Lists.newArrayList();

        errorCodes.addAll(Lists.newArrayList(FlightsErrorCode.values()));
        // The debug codes go after the enum values and are not de-duplicated, so a code present in
        // both appears twice. They are copied into this list once, when INSTANCE is created.
        errorCodes.addAll(FlightsDebugContext.getDebugErrorCodes());
        return errorCodes;
    }

}
