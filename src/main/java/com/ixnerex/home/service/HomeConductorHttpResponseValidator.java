/*
 * Singleton response validator for the home service, built on the shared module validator. It
 * passes an empty list of module-specific error codes.
 */
package com.ixnerex.home.service;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

import java.util.List;

public class HomeConductorHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final HomeConductorHttpResponseValidator INSTANCE = new HomeConductorHttpResponseValidator();

    private HomeConductorHttpResponseValidator() {
        super(buildErrorCodes());
    }

    /**
     * Builds the list passed to the superclass; it holds no codes.
     */
    private static List<ErrorCode> buildErrorCodes() {
        final List<ErrorCode> errorCodes = Lists.newArrayList();
        return errorCodes;
    }

    public static HomeConductorHttpResponseValidator get() {
        return INSTANCE;
    }

}
