/*
 * Forwards packages analytics events to a UpaHelper and tags every flow event with the product
 * string "combinedproducts". The helper also decides whether tracking is enabled. Home views use
 * the fixed flow "home", and A/B events pass the caller's flow and parameter map through
 * unchanged.
 */
package com.ixnerex.packages.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.packages.analytics.PackagesDefaultAnalyticsTracker;

import java.util.Map;

public class PackagesUpaTracker extends PackagesDefaultAnalyticsTracker {

	private static final String PRODUCT_PACKAGES = "combinedproducts";
	private static final String PARAMS_AB = "ab";
	private UpaHelper helper;

	public PackagesUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackPackageHome() {
		helper.trackFlowEvent("home", PRODUCT_PACKAGES);
	}

	@Override
	public void trackBoostedHotelAB(Map<String, String> abParams, String flow) {
		helper.trackFlowEvent(flow, PRODUCT_PACKAGES, abParams);
	}

}
