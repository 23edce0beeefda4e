/*
 * Hosts the landing variant of the hotel list: the shared list activity base gets a landing list
 * fragment, the hotel product types, an availability button that is always enabled and the landing
 * URI handler, and callers build its launch intent with getStartIntent.
 */
package com.ixnerex.hotels.ui.list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.uri.HotelLandingListUriHandler;

import java.util.List;

public class HotelLandingListActivity extends AbstractHotelListActivity {

	/**
	 * Crea un nuevo {@link Intent} con los valores por defecto para utilizar en
	 * startActivity
	 */
	public static Intent getStartIntent(Context context, HotelSearch hotelSearchExtra) {
		Intent intent = new Intent(context, HotelLandingListActivity.class);
		// The search goes under the key hotelSearchExtra, the same key HotelListActivity uses, and
		// no location extra is added.
		intent.putExtra("hotelSearchExtra", hotelSearchExtra);
		return intent;
	}

	@Override
	protected Fragment createListFragment() {
		return new HotelLandingListFragment();
	}

	@Override
	protected Boolean isAvailabilityButtonEnabled() {
		return true;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return HotelsAppModule.PRODUCTS_HOTELS;
	}

	@Override
	public UriHandler createUriHandler() {
		return new HotelLandingListUriHandler();
	}

}
