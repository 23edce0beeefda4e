/*
 * Supplies one shared response validator for the Busquets shopping API, and hands the base
 * validator a list of every FlightsBusquetsErrorCode constant when that instance is created.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.flights.api.exception.FlightsBusquetsErrorCode;

import java.util.List;

public class FlightsBusquetsShoppingtHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final FlightsBusquetsShoppingtHttpResponseValidator INSTANCE = new FlightsBusquetsShoppingtHttpResponseValidator();

    public static FlightsBusquetsShoppingtHttpResponseValidator get() {
        return INSTANCE;
    }

    private FlightsBusquetsShoppingtHttpResponseValidator() {
        // The list comes from a static helper because an argument to super cannot use instance
        // state.
        super(buildErrorCodes());
    }

    private static List<ErrorCode> buildErrorCodes() {
        List<ErrorCode> errorCodes = Lists.newArrayList();

        errorCodes.addAll(Lists.newArrayList(FlightsBusquetsErrorCode.values()));
        return errorCodes;
    }

}
