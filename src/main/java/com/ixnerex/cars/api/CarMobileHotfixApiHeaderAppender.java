/*
 * Supplies "hf" as the X-Version value to the inherited mobile header logic, through one shared
 * instance used by the HOTFIX server entries.
 */
package com.ixnerex.cars.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class CarMobileHotfixApiHeaderAppender extends MobileApiHeadersAppender {

	private static final CarMobileHotfixApiHeaderAppender INSTANCE = new CarMobileHotfixApiHeaderAppender();
	
	public static CarMobileHotfixApiHeaderAppender get() {
		return INSTANCE;
	}

	@Override
	protected String getXVersionValue() {
		return "hf";
	}
	
}
