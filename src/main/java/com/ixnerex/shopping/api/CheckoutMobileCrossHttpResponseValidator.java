/*
 * Singleton response validator for checkout mobile cross calls. It passes all CheckoutErrorCode
 * values to the base validator.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

public class CheckoutMobileCrossHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {
    
    /**
     * Created when the class loads; the private constructor leaves get() as the only way to obtain
     * it.
     */
    private static final CheckoutMobileCrossHttpResponseValidator INSTANCE = new CheckoutMobileCrossHttpResponseValidator();

    public static CheckoutMobileCrossHttpResponseValidator get() {
        return INSTANCE;
    }
    
    private CheckoutMobileCrossHttpResponseValidator() {
        super(Lists.newArrayList(CheckoutErrorCode.values()));
    }

}
