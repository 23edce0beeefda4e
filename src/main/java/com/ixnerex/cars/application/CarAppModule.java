/*
 * Holds the cars module as one eagerly built instance: its settings object, factories for its two
 * API services and its analytics sender. The sender field stays null until initTrackerSender runs,
 * and both sender getters return that same field, so a call made before initialization gets null.
 * The service getters are static and build a new service object on every call instead of sharing
 * one.
 */
package com.ixnerex.cars.application;

import com.ixnerex.cars.analytics.CarAnalyticsSender;
import com.ixnerex.cars.analytics.adjust.CarAdjustTracker;
import com.ixnerex.cars.analytics.google.CarGoogleAnalyticsTracker;
import com.ixnerex.cars.analytics.upa.CarUpaTracker;
import com.ixnerex.cars.api.CarMobileApiService;
import com.ixnerex.cars.api.CarMobileBookingApiService;
import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;

import java.util.Collections;
import java.util.List;

/**
 * Singleton of the cars module: its settings, its services and its analytics sender.
 */
public class CarAppModule extends AbstractAppModule {

	private static final CarAppModule INSTANCE = new CarAppModule();

	/**
	 * A fixed one-element list of the car product type, wrapped unmodifiable so callers that share
	 * it cannot add or remove entries.
	 */
	public static final List<ProductType> PRODUCTS_CARS = Collections.unmodifiableList(Lists.newArrayList(ProductType.CAR));

	private CarAppContext carAppContext = new CarAppContext();

	private CarAnalyticsSender carAnalyticsSender;

	public static CarAppModule get() {
		return INSTANCE;
	}

	/**
	 * Private so that INSTANCE stays the only module object.
	 */
	private CarAppModule() {
	}

	@Override
	public String getName() {
		return "cars";
	}

	@Override
	public void initTrackerSender() {
		// Builds the Google Analytics, UPA and Adjust trackers from the core application's
		// helpers; calling this again replaces the sender with new trackers.
		carAnalyticsSender = new CarAnalyticsSender(
				new CarGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
				new CarUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
				new CarAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()));
	}

	public CarAppContext getCarAppContext() {
		return carAppContext;
	}

	public static CarMobileApiService getMobileCarsApiService() {
		return new CarMobileApiService();
	}

	public static CarMobileBookingApiService getMobileBookingCarsApiService() {
		return new CarMobileBookingApiService();
	}

	public CarAnalyticsSender getCarAnalyticsSender() {
		return carAnalyticsSender;
	}

	@Override
	public CarAnalyticsSender getAnalyticsSender() {
		return carAnalyticsSender;
	}
}
