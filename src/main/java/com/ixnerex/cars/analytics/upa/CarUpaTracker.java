/*
 * Reports cars analytics events through the injected UpaHelper; every method here hands its event
 * to that helper. Home visits go out as a "home" flow event. Both A/B methods send an
 * "ab:search:event" flow event for product "cars" with a one-entry params map keyed "ab".
 */
package com.ixnerex.cars.analytics.upa;

import com.ixnerex.cars.analytics.CarDefaultAnalyticsTracker;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.analytics.upa.UpaHelper;

import java.util.Map;

public class CarUpaTracker extends CarDefaultAnalyticsTracker {
	
	private static final String AB_FORCE_DATE_LANDING = "CarsLandingChangeAndroid";
	private static final String AB_CAR_BANNER = "InsuranceInfoAppsCars|apply_";
	private static final String PARAMS_AB = "ab";
	private static final String FLOW_AB = "ab:search:event";

	private UpaHelper helper;
	private static final String PRODUCT_CARS = "cars";

	public CarUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	public void trackCarHome() {
		trackHome(PRODUCT_CARS);
	}

	private void trackHome(String product) {
		helper.trackFlowEvent("home" , product);
	}
	
	/**
	 * The flag is appended to the fixed prefix, so true sends "InsuranceInfoAppsCars|apply_true"
	 * and false sends "InsuranceInfoAppsCars|apply_false".
	 */
	public void trackBannerAB(boolean banner){
		Map<String, String> params = Maps.newHashMap();
		String value = AB_CAR_BANNER + String.valueOf(banner);
		params.put(PARAMS_AB, value);
		helper.trackFlowEvent(FLOW_AB, PRODUCT_CARS, params);
	}
	
	
	/**
	 * Same event as trackBannerAB, but the "ab" value is a constant with no variant suffix.
	 */
	public void trackForceDateLandingAB(){
		Map<String, String> params = Maps.newHashMap();
		params.put(PARAMS_AB, AB_FORCE_DATE_LANDING);
		helper.trackFlowEvent(FLOW_AB, PRODUCT_CARS, params);
	}
	
}
