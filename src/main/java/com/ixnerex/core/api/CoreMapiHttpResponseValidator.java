/*
 * A package-private singleton validator placed in every MobileToolsApiServer processor list, built
 * once with an empty list handed to its superclass constructor.
 */
package com.ixnerex.core.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

class CoreMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final CoreMapiHttpResponseValidator INSTANCE = new CoreMapiHttpResponseValidator();

    public static CoreMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    private CoreMapiHttpResponseValidator() {
        super(Lists.newArrayList());
    }

}
