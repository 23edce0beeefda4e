/*
 * Singleton response validator for travel kit mobile API calls; it hands every TravelKitErrorCode
 * value to the base validator, and every server constant lists it among its processors.
 */
package com.ixnerex.travelkit.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.travelkit.exception.TravelKitErrorCode;

public class TravelKitMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final TravelKitMapiHttpResponseValidator INSTANCE = new TravelKitMapiHttpResponseValidator();

    public static TravelKitMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    /**
     * Private so that the shared INSTANCE is the only one.
     */
    private TravelKitMapiHttpResponseValidator() {
        super(Lists.newArrayList(TravelKitErrorCode.values()));
    }
}
