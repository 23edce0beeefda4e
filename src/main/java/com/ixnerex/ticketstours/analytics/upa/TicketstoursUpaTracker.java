/*
 * Sends Destination Services analytics through a UpaHelper: whether tracking is enabled is left to
 * the helper, and the home screen is reported as a "home" flow event under the "activities"
 * product.
 */
package com.ixnerex.ticketstours.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.ticketstours.analytics.TicketstoursDefaultAnalyticsTracker;

public class TicketstoursUpaTracker extends TicketstoursDefaultAnalyticsTracker {

	private static final String PRODUCT_DESTINATION_SERVICES = "activities";

	private UpaHelper helper;

	public TicketstoursUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	// DESTINATION SERVICES
	@Override
	public void trackDestinationServicesHome() {
		helper.trackFlowEvent("home", PRODUCT_DESTINATION_SERVICES);
	}

}
