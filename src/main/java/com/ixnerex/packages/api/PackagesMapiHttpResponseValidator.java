/*
 * Singleton response validator for the packages mobile API, built by giving every
 * PackagesErrorCode constant to the shared base validator. It is the second processor in each
 * PackagesApiServer chain.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.packages.exception.PackagesErrorCode;

public class PackagesMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final PackagesMapiHttpResponseValidator INSTANCE = new PackagesMapiHttpResponseValidator();

    public static PackagesMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    private PackagesMapiHttpResponseValidator() {
        super(Lists.newArrayList(PackagesErrorCode.values()));
    }
    
}
