/*
 * Lets other modules open the car results list. It turns a location code and two dates into a
 * daily-deal car search and starts CarListActivity with it.
 */
package com.ixnerex.cars.api;

import android.content.Context;

import com.ixnerex.cars.CarsApi;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.availability.CarListActivity;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

public class CarsApiImpl extends CarsApi {

	@Override
	public void startCarListActivity(Context context, String pickUpAndDropOffLocationName, Date startDate, Date endDate) {
		CarSearch carSearch = new CarSearch(CarSearchType.DAILY_DEAL, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
		// The name is upper-cased and used as an airport IATA code. Different drop-off is
		// disabled, so pick-up and drop-off share that location. A null name throws
		// NullPointerException here.
		carSearch.setPickUpIataCode(pickUpAndDropOffLocationName.toUpperCase());
		carSearch.setPickUpIataType(CarIataCodeType.AIRPORT);
		carSearch.setDifferentDropOffLocationEnabled(false);
		carSearch.setPickUpDate(startDate);
		carSearch.setDropOffDate(endDate);
		CarListActivity.start(context, carSearch);
	}

	/**
	 * The body is empty, so this deprecated overload opens nothing.
	 */
	@Deprecated
	@Override
	public void startCarListActivity(Context context, CurrentConfiguration currentConfiguration, String pickUpAndDropOffLocationName, Date startDate, Date endDate) {}

	
	

}
