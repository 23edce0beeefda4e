/*
 * Reports insurance flow events to the UPA helper. Only the insurance home view is tracked here,
 * as a "home" flow event tagged with the product "insurance", and the helper decides whether
 * tracking is enabled.
 */
package com.ixnerex.insurance.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.insurance.analytics.InsuranceDefaultAnalyticsTracker;

public class InsuranceUpaTracker extends InsuranceDefaultAnalyticsTracker {

	private static final String PRODUCT_INSURANCE = "insurance";

	private UpaHelper helper;

	public InsuranceUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return this.helper.isEnabled();
	}

	@Override
	public void trackInsuranceHome() {
		this.helper.trackFlowEvent("home", PRODUCT_INSURANCE);
	}

}
