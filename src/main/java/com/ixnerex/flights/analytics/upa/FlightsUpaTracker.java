/*
 * Sends flight analytics events to the UPA helper passed to the constructor. Each tracking method
 * records one flow event tagged with the product "flights", and the enabled flag comes from the
 * helper.
 */
package com.ixnerex.flights.analytics.upa;

import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;

import java.util.Map;

public class FlightsUpaTracker extends FlightsDefaultAnalyticsTracker {
	private static final String PRODUCT_FLIGHTS = "flights";
	private static final String FLOW_UPSELLING_OPEN = "inter-up-cmb";
	private static final String FLOW_UPSELLING_FARE_SELECTION = "inter-up-cmb-e";

	private static final String SELECTED_FARE_PARAM = "cmbselected";
	private static final String SELECTED_FARE_UPGRADE = "upgrade";
	private static final String SELECTED_FARE_DEFAULT = "default";

	/**
	 * Every tracking call goes through this helper, so it must be set before any event is tracked.
	 */
	private UpaHelper helper ;

	public FlightsUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackFlightsHome(CurrentConfiguration currentConfiguration) {
		helper.trackFlowEvent("home", PRODUCT_FLIGHTS);
	}

	@Override
	public void trackFlightUpsellingOpen(int... differencePercentages) {
		helper.trackFlowEvent(FLOW_UPSELLING_OPEN, PRODUCT_FLIGHTS);
	}

	@Override
	public void trackFlightUpsellingFareSelection(boolean betterFare, String fareName) {
		Map<String, String> params = Maps.newLinkedHashMap();
		// The event carries one parameter, cmbselected. It is "upgrade" when betterFare is true
		// and "default" otherwise.
		params.put(SELECTED_FARE_PARAM, betterFare ? SELECTED_FARE_UPGRADE : SELECTED_FARE_DEFAULT);
		helper.trackFlowEvent(FLOW_UPSELLING_FARE_SELECTION, PRODUCT_FLIGHTS, params);
	}

}
