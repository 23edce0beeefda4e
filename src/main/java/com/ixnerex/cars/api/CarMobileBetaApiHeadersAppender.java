package com.ixnerex.cars.api;

/**
 * Singleton used by the BETA car servers: the car mobile headers, asking for the "beta" version.
 */
public class CarMobileBetaApiHeadersAppender extends CarMobileApiHeadersAppender {

	private static final CarMobileBetaApiHeadersAppender INSTANCE = new CarMobileBetaApiHeadersAppender();

	public static CarMobileBetaApiHeadersAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return "beta";
	}

}
