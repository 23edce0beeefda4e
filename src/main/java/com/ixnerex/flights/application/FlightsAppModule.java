/*
 * Single, eagerly created flights module that owns the FlightsAppContext, the analytics sender and
 * an optional default flight search, all reached through get(). The API service getters are static
 * factories that build a new service on every call, so services share no state beyond this
 * singleton's context.
 */
package com.ixnerex.flights.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.analytics.FlightsAnalyticsSender;
import com.ixnerex.flights.analytics.adjust.FlightsAdjustTracker;
import com.ixnerex.flights.analytics.dpns.FlightsDpnsTracker;
import com.ixnerex.flights.analytics.google.FlightsGoogleAnalyticsTracker;
import com.ixnerex.flights.analytics.upa.FlightsUpaTracker;
import com.ixnerex.flights.api.fulfillment.MobileFlightsFulfillmentApiService;
import com.ixnerex.flights.api.shopping.MobileFlightsBusquetsShoppingApiService;
import com.ixnerex.flights.api.shopping.MobileFlightsShoppingApiService;
import com.ixnerex.flights.domain.FlightSearchBase;

import java.util.Collections;
import java.util.List;

public class FlightsAppModule extends AbstractAppModule {

	private static final FlightsAppModule INSTANCE = new FlightsAppModule();
	/**
	 * Read-only one-element list; adding to it or removing from it throws
	 * UnsupportedOperationException.
	 */
	public static final List<ProductType> PRODUCTS_FLIGHTS = Collections.unmodifiableList(Lists.newArrayList(ProductType.FLIGHT));

	private FlightsAppContext flightsAppContext = new FlightsAppContext();

	/**
	 * Null until initTrackerSender runs, and getAnalyticsSender returns it as is.
	 */
	private FlightsAnalyticsSender flightsAnalyticsSender;

	/**
	 * Set and read by callers; null until setDefaultFlightSearch is called.
	 */
	private FlightSearchBase defaultFlightSearch;

	public static FlightsAppModule get() {
		return INSTANCE;
	}

	private FlightsAppModule() {
	}

	@Override
	public String getName() {
		return "flights";
	}

	@Override
	public void initTrackerSender() {
		// Wraps four trackers, three of them built from helpers of the core application, in one
		// sender; calling this again replaces the previous sender.
		this.flightsAnalyticsSender = new FlightsAnalyticsSender(
				new FlightsGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
				new FlightsUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
				new FlightsAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()),
				new FlightsDpnsTracker()
		);
	}

	public FlightsAppContext getFlightsAppContext() {
		return flightsAppContext;
	}

	/**
	 * Returns a new instance each time; nothing is cached.
	 */
	public static MobileFlightsShoppingApiService getMobileFlightsShoppingApiService() {
		return new MobileFlightsShoppingApiService();
	}
	public static MobileFlightsBusquetsShoppingApiService getMobileFlightsBusquetsShoppingApiService() {
		return new MobileFlightsBusquetsShoppingApiService();
	}
	public static MobileFlightsFulfillmentApiService getMobileFlightsFulfillmentApiService() {
		return new MobileFlightsFulfillmentApiService();
	}

	@Override
	public FlightsAnalyticsSender getAnalyticsSender() {
		return flightsAnalyticsSender;
	}

	public void setDefaultFlightSearch(FlightSearchBase defaultFlightSearch) {
		this.defaultFlightSearch = defaultFlightSearch;
	}

	public FlightSearchBase getDefaultFlightSearch() {
		return defaultFlightSearch;
	}
}
