/*
 * Provides one shared response validator for the checkout mobile API, handing the base class the
 * full list of CheckoutErrorCode values.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

public class CheckoutMobileCrossHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final CheckoutMobileCrossHttpResponseValidator INSTANCE = new CheckoutMobileCrossHttpResponseValidator();

	public static CheckoutMobileCrossHttpResponseValidator get() {
		return INSTANCE;
	}

	/**
	 * Private so that the instance returned by get is the only one.
	 */
	private CheckoutMobileCrossHttpResponseValidator() {
		super(Lists.newArrayList(CheckoutErrorCode.values()));
	}
}
