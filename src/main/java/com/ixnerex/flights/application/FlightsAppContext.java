/*
 * Holds the flights module's environment settings: which shopping, Busquets shopping and
 * fulfillment servers to use, and three debug flags. Each flag reads the default SharedPreferences
 * under its public key, falls back to a BuildConfig value, and is forced to false in a production
 * environment. The booking mock response preference has no fallback and may be null.
 */
package com.ixnerex.flights.application;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.BuildConfig;
import com.ixnerex.flights.api.fulfillment.FlightsMobileFulfillmentApiServer;
import com.ixnerex.flights.api.shopping.FlightsBusquetsMobileShoppingApiServer;
import com.ixnerex.flights.api.shopping.FlightsMobileShoppingApiServer;

public class FlightsAppContext extends BaseContext {

	public static final String FLIGHT_BOOKING_MOCK_RESPONSE = "flightBookingMockResponse";
	public static final String FLG_TESTING_MODE = "flg_testingMode";
	public static final String FLG_CHECKOUT_VALIDATIONS_ENABLED = "flg_checkoutValidationsEnabled";
	public static final String FLIGHT_CC_ERROR_MODE = "flightCcErrorMode";

	/**
	 * Fallbacks only, used when the matching preference key has never been written.
	 */
	private Boolean flightsTestingMode = BuildConfig.FLG_TESTING_MODE;
	private Boolean flightsCheckoutValidationsEnabled = BuildConfig.FLG_CHECKOUT_VALIDATIONS_ENABLED;
	/**
	 * Each server field starts at its enum's PROD constant and is not reassigned in this class;
	 * the getters hand it to BaseContext.getServer.
	 */
	private FlightsMobileShoppingApiServer flightsMobileShoppingApiServer = FlightsMobileShoppingApiServer.valueOf("PROD".toUpperCase());
	private FlightsBusquetsMobileShoppingApiServer flightsBusquetsMobileShoppingApiServer = FlightsBusquetsMobileShoppingApiServer.valueOf("PROD".toUpperCase());
	private FlightsMobileFulfillmentApiServer flightsMobileFulfillmentApiServer = FlightsMobileFulfillmentApiServer.valueOf("PROD".toUpperCase());
	private Boolean flightCcErrorMode = BuildConfig.FLIGHT_CC_ERROR_MODE;

	public FlightsMobileShoppingApiServer getFlightsMobileShoppingApiServer() {
		return getServer(flightsMobileShoppingApiServer);
	}

	public FlightsBusquetsMobileShoppingApiServer getFlightsBusquetsMobileShoppingApiServer() {
		return getServer(flightsBusquetsMobileShoppingApiServer);
	}

	public FlightsMobileFulfillmentApiServer getFlightsMobileFulfillmentApiServer() {
		return getServer(flightsMobileFulfillmentApiServer);
	}


	/**
	 * Returns null when the key is unset; the shopping API mock uses this value to choose a
	 * response suffix.
	 */
	public String getFlightBookingMockResponse() {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get());
		return defaultSharedPreferences.getString(FLIGHT_BOOKING_MOCK_RESPONSE, null);
	}

	public Boolean isFlightsTestingMode() {
		// The environment check comes first, so a stored true cannot turn testing mode on in
		// production; outside production a missing key falls back to the BuildConfig default.
		boolean isProductionEnvironment = AbstractApplication.get().getAppContext().isProductionEnvironment();
		if (isProductionEnvironment) return false;

		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get());
		return defaultSharedPreferences.getBoolean(FLG_TESTING_MODE, flightsTestingMode);
	}

	/**
	 * Uses the same production override and preference fallback as the testing-mode flag.
	 */
	public Boolean isFlightsCheckoutValidationsEnabled() {
		boolean isProductionEnvironment = AbstractApplication.get().getAppContext().isProductionEnvironment();
		if (isProductionEnvironment) return false;

		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get());
		return defaultSharedPreferences.getBoolean(FLG_CHECKOUT_VALIDATIONS_ENABLED, flightsCheckoutValidationsEnabled);
	}

	public Boolean isFlightCCErrorMode() {
		boolean isProductionEnvironment = AbstractApplication.get().getAppContext().isProductionEnvironment();
		if (isProductionEnvironment) return false;

		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get());
		return defaultSharedPreferences.getBoolean(FLIGHT_CC_ERROR_MODE, flightCcErrorMode);
	}
}
