/*
 * Opens the hotel list screen for road trips. The start methods build an intent that carries the
 * configuration, the search, the weekend flags and an optional location. The overrides give the
 * screen its list fragment, turn off the availability button and report road trip and hotel as the
 * related products.
 */
package com.ixnerex.ui.hotel.roadtrip;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.hotel.AbstractHotelListActivity;
import com.ixnerex.ui.hotel.RoadTripsFragment;

import java.util.List;

public class RoadTripListActivity extends AbstractHotelListActivity {
	
	/**
	 * Shorthand launch that shows both weekend search options and does not search for the next
	 * weekend.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, Location location) {
		start(context, currentConfiguration, hotelSearch, location, true, true, false);
	}
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, Location location, Boolean showNextWeekendSearch, Boolean showNextLongWeekendSearch, Boolean searchForNextWeekend) {
		Intent intent = getStartIntent(context, currentConfiguration, hotelSearch, location, showNextWeekendSearch, showNextLongWeekendSearch, searchForNextWeekend);
        context.startActivity(intent);
	}
	
	private static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, Location location, Boolean showNextWeekendSearch, Boolean showNextLongWeekendSearch, Boolean searchingNextWeekendSearch) {
		// Changes the given search in place before it is put in the intent, so the caller's object
		// also carries the computed currencies.
		hotelSearch.calculateCurrencies(currentConfiguration);
		Intent intent = new Intent(context, RoadTripListActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		intent.putExtra("showNextWeekendSearch", showNextWeekendSearch);
		intent.putExtra("showNextLongWeekendSearch", showNextLongWeekendSearch);
		// The searchForNextWeekend flag is stored under this key, so a reader must use this exact
		// name.
		intent.putExtra("searchingNextLongWeekendSearch", searchingNextWeekendSearch);
        // The location extra is added only when a location is given; otherwise the intent has no
        // such key.
        if (location != null) {
        	intent.putExtra("locationExtra", location);
        }
        return intent;
	}
	
	@Override
	protected Boolean isAvailabilityButtonEnabled() {
		return false;
	}
	
	@Override
	protected Fragment createListFragment() {
		return new RoadTripsFragment();
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_ROAD_TRIP_AND_HOTEL;
	}
	
}
