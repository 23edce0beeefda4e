/*
 * Launches the general hotel list from a context or a fragment, always through getStartIntent,
 * which puts the search and, when one is given, a location into the intent. It also builds an
 * intent that opens hotel details straight from a search. For the base list activity it supplies
 * the plain list fragment, the hotel product types and the URI handler wrapper.
 */
package com.ixnerex.hotels.ui.list;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.hotels.uri.HotelListUriHandlerWrapper;
import com.ixnerex.hotels.util.HotelDomainUtils;

import java.util.List;

public class HotelListActivity extends AbstractHotelListActivity {

	public static void start(Context context, HotelSearch hotelSearchExtra) {
		// The null literal cannot be an int, so this call resolves to the Location overload and
		// starts the list without a location extra.
		start(context, hotelSearchExtra,null);
	}
	
	public static void startWithClearTop(Context context, HotelSearch hotelSearchExtra){
		// Passing an int flag selects the private overload, so the list starts with clear-top.
		start(context, hotelSearchExtra, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	public static void start(Context context,HotelSearch hotelSearch, Location location) {
		Intent intent = getStartIntent(context, hotelSearch, location);
		context.startActivity(intent);
	}
	
	public static void start(Fragment currentFragment, HotelSearch hotelSearchExtra, Location location){
		Intent intent = getStartIntent(currentFragment.getActivity(), hotelSearchExtra, location);
		currentFragment.startActivity(intent);
	}

	/** Crea un nuevo {@link Intent} con los valores por defecto para utilizar en startActivity */
	public static Intent getStartIntent(Context context, HotelSearch hotelSearchExtra, Location location) {
		Intent intent = new Intent(context, HotelListActivity.class);
		intent.putExtra("hotelSearchExtra", hotelSearchExtra);
		// A null location leaves the extra out instead of storing null.
		if (location != null) {
			intent.putExtra("locationExtra", location);
		}
		return intent;
	}
/** Crea un nuevo {@link Intent} con los valores por defecto para utilizar en startActivity */
	public static Intent getStartIntent(Context context, HotelSearch hotelSearchExtra) {
		Intent intent = getStartIntent(context, hotelSearchExtra, null);
		return intent;
	}
	
	private static void start(final Context context, HotelSearch hotelSearch, int flag) {
		Intent startIntent = getStartIntent(context, hotelSearch);
		// Zero means no flag; any other value replaces, through setFlags, all flags already on the
		// intent.
		if(flag != 0){
			startIntent.setFlags(flag);
		}
		context.startActivity(startIntent);
	}

	public static Intent getStartIntentWithDetails(final Context context, HotelSearch hotelSearch) {
		// Details open directly with a hotel availability built from the search alone.
		return HotelDetailsActivity.getStartIntent(context, hotelSearch, HotelDomainUtils.createHotelAvailabilityMapi(hotelSearch), HotelsAppModule.PRODUCTS_HOTELS);
	}

	@Override
	protected Boolean isAvailabilityButtonEnabled() {
		return true;
	}

	@Override
	protected Fragment createListFragment() {
		return new HotelListFragment();
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return HotelsAppModule.PRODUCTS_HOTELS;
	}
	
	@Override
	public UriHandler createUriHandler() {
		return new HotelListUriHandlerWrapper();
	}

}
