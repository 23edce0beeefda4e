/*
 * Hosts HotelMapFragment and is opened in one of two modes. startDetail passes a list of search
 * results cut to a set limit, and startReservation passes a single reservation with no list or
 * search. Both go through start, which packs everything into intent extras; onCreate reads back
 * the configuration and the search. The search type decides the title and the related product
 * types reported to the base class. The options menu and hotel selection hand off to the fragment
 * and the details screen.
 */
package com.ixnerex.ui.hotel.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.ui.hotel.HotelDetailsActivity;
import com.ixnerex.ui.hotel.HotelSelectionListener;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class HotelMapActivity extends DespegarFragmentContainerActivity implements HotelSelectionListener {

	/**
	 * startDetail passes this limit to Lists.trim before the result list is put into the intent.
	 */
	private static final int MAX_HOTEL_COUNT = 250;
	private CurrentConfiguration currentConfiguration;
	private HotelSearch hotelSearch;

	/**
	 * All four values travel as intent extras. Because the list is cast to Serializable, a list
	 * that does not implement it throws ClassCastException here; null is fine and is what
	 * startReservation passes.
	 */
	public static void start(Context ctx, CurrentConfiguration currentConfiguration, HotelReservation hotelReservation, List<HotelAvailabilityMapi> hotelAvailability, HotelSearch hotelSearch) {
		Intent intent = new Intent(ctx, HotelMapActivity.class);
		intent.putExtra("hotelReservation", hotelReservation);
		intent.putExtra("hotelSearchExtra", hotelSearch);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("availabilities", (Serializable) hotelAvailability);
		ctx.startActivity(intent);
	}

	public static void startDetail(Context context, CurrentConfiguration currentConfiguration, List<HotelAvailabilityMapi> hotelAvailabilities, HotelSearch hotelSearch) {
		hotelAvailabilities = Lists.trim(hotelAvailabilities, MAX_HOTEL_COUNT);
		start(context, currentConfiguration, null, hotelAvailabilities, hotelSearch);
	}

	/**
	 * Reservation mode has no search, so in onCreate hotelSearch is null and the default title and
	 * hotel-only product types apply.
	 */
	public static void startReservation(Context context, CurrentConfiguration currentConfiguration, HotelReservation hotelReservation) {
		start(context, currentConfiguration, hotelReservation, null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These keys must match the ones written in start. The reservation and availabilities
		// extras are not read here.
		currentConfiguration = getExtra("currentConfiguration");
		hotelSearch = getExtra("hotelSearchExtra");
		// Only road-trip searches change the title; a null search, as in reservation mode, keeps
		// the default.
		if(hotelSearch != null && HotelSearchType.ROAD_TRIP.equals(hotelSearch.getSearchType())) {
			setTitle(R.string.roadTrips);
		}		
	}	

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelMapFragment.class;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.hotel_map_menu, menu);
		return true;
	}

	/**
	 * The routing item is hidden whenever the fragment shows several hotels. Otherwise it is
	 * visible only if the fragment reports available routes.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		HotelMapFragment fragment = (HotelMapFragment)getFragment();
		MenuItem routingMenu = menu.findItem(R.id.routingMenu);
		if(fragment.isShowingMultipleHotels()){
			menu.findItem(R.id.routingMenu).setVisible(false);
		}else{
			routingMenu.setVisible(fragment.hasAvailableRoutes());
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This returns true only for the routing item. Other items go to the superclass, but its
		// result is ignored and false is returned.
		boolean retValue = true;
		switch (item.getItemId()) {
			case R.id.routingMenu:
				HotelMapFragment fragment2 = (HotelMapFragment)getFragment();
				fragment2.showRouteDialog();
				break;
			default:
				super.onOptionsItemSelected(item);
				retValue = false;
		}
		return retValue;

	}

	/**
	 * The search passed in by the caller, not the stored field, is forwarded to the details
	 * screen.
	 */
	@Override
	public void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean scrollList, HotelSearch hotelSearch) {
		HotelDetailsActivity.start(this, currentConfiguration, hotelSearch, hotelAvailability);
	}

	/**
	 * This uses the same test as the title in onCreate: road-trip searches report road-trip plus
	 * hotel products, and every other case, including a null search, reports hotel products only.
	 */
	@Override
	public List<ProductType> getRelatedProductTypes() {
		if(hotelSearch != null && HotelSearchType.ROAD_TRIP.equals(hotelSearch.getSearchType())) {
			return ProductType.PRODUCTS_ROAD_TRIP_AND_HOTEL;
		}
		return ProductType.PRODUCTS_HOTEL;	}

	/**
	 * This tells the base class that every type in the related list is required.
	 */
	@Override
	public Boolean areAllRelatedProductTypesRequired() {
		return true;
	}
}
