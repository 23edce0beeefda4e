package com.ixnerex.cars.application;

import android.preference.PreferenceManager;

import com.ixnerex.cars.BuildConfig;
import com.ixnerex.cars.api.CarMobileApiServer;
import com.ixnerex.cars.api.CarMobileBookingApiServer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

/**
 * Cars settings. Stored preferences override the build defaults outside production.
 */
public class CarAppContext extends BaseContext {

	public static final String CAR_BOOKING_MOCK_RESPONSE = "carBookingMockResponse";
	public static final String CAR_RISK_FORCED_RESPONSE = "carsRiskForcedResponse";
	public static final String CAR_UPA_ID_CROSS_SELLING = "carUpaIdCrossSelling";

	private CarMobileApiServer carMobileApiServer = CarMobileApiServer.valueOf(BuildConfig.SERVER_MOBILE_CARS.toUpperCase());
	private CarMobileBookingApiServer carMobileBookingApiServer = CarMobileBookingApiServer.valueOf(BuildConfig.SERVER_MOBILE_CARS.toUpperCase());

	public CarMobileApiServer getCarMobileApiServer() {
		return getServer(carMobileApiServer);
	}

	public CarMobileBookingApiServer getCarMobileBookingApiServer() {
		return getServer(carMobileBookingApiServer);
	}

	public String getCarBookingMockResponse() {
		return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(CAR_BOOKING_MOCK_RESPONSE, "success");
	}

	/**
	 * Null in production, when unset, blank or "NONE".
	 */
	public String getForcedRiskResponse() {
		String forcedResponse = null;
		if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			forcedResponse = PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(CAR_RISK_FORCED_RESPONSE, null);
			if ("NONE".equals(forcedResponse) || StringUtils.isBlank(forcedResponse)) {
				forcedResponse = null;
			}
		}
		return forcedResponse;
	}

	/**
	 * Cross-selling is on when the search server in use is one of the cross-selling servers.
	 */
	public boolean isCrossSellingEnabled() {
		CarMobileApiServer server = getCarMobileApiServer();
		return server == CarMobileApiServer.CROSS_SELLING_PROD || server == CarMobileApiServer.CROSS_SELLING_BETA;
	}

	/**
	 * The UPA id stored for cross-selling calls, or null to use the shared tracker id.
	 */
	public String getUpaIdCrossSelling() {
		return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(CAR_UPA_ID_CROSS_SELLING, null);
	}
}
