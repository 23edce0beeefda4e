/*
 * Mobile API response validator for the communications module, created once and returned by get.
 * It hands every CommunicationsErrorCode value to the module validator base class at construction.
 */
package com.ixnerex.communications.server.validator;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.communications.exception.CommunicationsErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

public class CommunicationsMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final CommunicationsMapiHttpResponseValidator INSTANCE = new CommunicationsMapiHttpResponseValidator();

    public static CommunicationsMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    private CommunicationsMapiHttpResponseValidator() {
        // values() is read once, when the single instance is built, so the list the base class
        // receives holds exactly the error codes present at that moment.
        super(Lists.newArrayList(CommunicationsErrorCode.values()));
    }

}
