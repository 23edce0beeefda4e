/*
 * Provides one shared validator for discount API responses; the private constructor passes every
 * DiscountsErrorCode value, in declaration order, to AbstractModuleMapiHttpResponseValidator and
 * keeps INSTANCE the only object.
 */
package com.ixnerex.checkout.api;

import com.ixnerex.checkout.exception.DiscountsErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

class DiscountMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final DiscountMapiHttpResponseValidator INSTANCE = new DiscountMapiHttpResponseValidator();

    public static DiscountMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    private DiscountMapiHttpResponseValidator() {
        super(Lists.newArrayList(DiscountsErrorCode.values()));
    }

}
