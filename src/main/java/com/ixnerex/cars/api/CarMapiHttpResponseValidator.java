/*
 * Provides one shared response validator for car mobile API calls. It is built from every
 * CarErrorCode value so the base validator can recognise car-specific error codes.
 */
package com.ixnerex.cars.api;

import com.ixnerex.cars.exception.CarErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

public class CarMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final CarMapiHttpResponseValidator INSTANCE = new CarMapiHttpResponseValidator();

	public static CarMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private CarMapiHttpResponseValidator() {
		super(Lists.newArrayList(CarErrorCode.values()));
	}

}
