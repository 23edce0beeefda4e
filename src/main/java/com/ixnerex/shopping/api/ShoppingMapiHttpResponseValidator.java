/*
 * Singleton validator that hands every ShoppingErrorCode value to its base class. The private
 * constructor means the only instance is the one returned by get().
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.shopping.exception.ShoppingErrorCode;

public class ShoppingMapiHttpResponseValidator extends
		AbstractModuleMapiHttpResponseValidator {

	private static final ShoppingMapiHttpResponseValidator INSTANCE = new ShoppingMapiHttpResponseValidator();

	public static ShoppingMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private ShoppingMapiHttpResponseValidator() {
		super(Lists.newArrayList(ShoppingErrorCode.values()));
	}
}
