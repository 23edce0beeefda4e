package com.ixnerex.cars.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

/**
 * Singleton with the shared mobile API headers for the car servers that don't set their own chain
 * (PROD and the default of CarMobileApiServer / CarMobileBookingApiServer). It sends no X-Version;
 * the beta, hotfix and RC appenders of this package add theirs.
 */
public class CarMobileApiHeadersAppender extends MobileApiHeadersAppender {

	private static final CarMobileApiHeadersAppender INSTANCE = new CarMobileApiHeadersAppender();

	public static CarMobileApiHeadersAppender get() {
		return INSTANCE;
	}

}
