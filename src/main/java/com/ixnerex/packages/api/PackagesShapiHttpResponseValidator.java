/*
 * Singleton response validator for the Shapi hosts, built from every ShapiErrorCode constant. Each
 * ShapiApiServer chain places it between the headers appender and UPAHeaderAppender.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.packages.exception.ShapiErrorCode;

public class PackagesShapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final PackagesShapiHttpResponseValidator INSTANCE = new PackagesShapiHttpResponseValidator();

    public static PackagesShapiHttpResponseValidator get() {
        return INSTANCE;
    }

    private PackagesShapiHttpResponseValidator() {
        super(Lists.newArrayList(ShapiErrorCode.values()));
    }
    
}
