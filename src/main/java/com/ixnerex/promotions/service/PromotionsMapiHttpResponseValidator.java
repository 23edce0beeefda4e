/*
 * Provides one shared response validator for promotions API calls. It is built on the module
 * validator with an empty error code list, so no promotions-specific error codes reach the base
 * class.
 */
package com.ixnerex.promotions.service;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

import java.util.List;

public class PromotionsMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final PromotionsMapiHttpResponseValidator INSTANCE = new PromotionsMapiHttpResponseValidator();

    private PromotionsMapiHttpResponseValidator() {
        super(buildErrorCodes());
    }

    public static PromotionsMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    /**
     * Must be static because it runs as an argument of the super constructor call, before the
     * instance exists.
     */
    private static List<ErrorCode> buildErrorCodes() {
        return Lists.newArrayList();
    }

}
