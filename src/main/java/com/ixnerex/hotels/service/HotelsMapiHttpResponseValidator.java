/*
 * Provides one shared response validator for the hotels module, reached through get(). It is built
 * once at class load from the hotel error codes plus the debug error codes, and that list is
 * passed to the base validator's constructor.
 */
package com.ixnerex.hotels.service;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.hotels.debug.HotelsDebugContext;
import com.ixnerex.hotels.exception.HotelsErrorCode;

import java.util.List;

public class HotelsMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final HotelsMapiHttpResponseValidator INSTANCE = new HotelsMapiHttpResponseValidator();

    public static HotelsMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    private HotelsMapiHttpResponseValidator() {
        super(buildErrorCodes());
    }

    /**
     * Adds every HotelsErrorCode constant first and then the debug codes, so the list keeps that
     * order; a code present in both sources appears twice.
     */
    private static List<ErrorCode> buildErrorCodes() {
        List<ErrorCode> errorCodes = Lists.newArrayList();
        errorCodes.addAll(Lists.newArrayList(HotelsErrorCode.values()));
        errorCodes.addAll(HotelsDebugContext.getDebugErrorCodes());
        return errorCodes;
    }
}
