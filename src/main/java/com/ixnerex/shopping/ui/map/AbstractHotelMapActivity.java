/*
 * A base activity for hotel maps. Its static helpers pack the configuration, hotel items, search
 * object, selectability flag and price description into the caller's intent and start it. onCreate
 * then reads the configuration and search back. The hosted fragment is always HotelMapFragment,
 * which reads its arguments under the same key names, so the keys here must stay in step with its
 * constants. Subclasses supply the intent, which fixes the concrete activity, and implement the
 * selection callback.
 */
package com.ixnerex.shopping.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public abstract class AbstractHotelMapActivity<T extends Serializable> extends DespegarFragmentContainerActivity implements
		HotelMapSelectionListener<T> {

	/**
	 * The upper bound on hotels sent to the map by the list form of startDetail.
	 */
	private static final int MAX_HOTEL_COUNT = 250;

	protected CurrentConfiguration currentConfiguration;

	private Serializable hotelSearch;

	protected static void start(Context context, CurrentConfiguration currentConfiguration,
			List<? extends HotelItem> items, Serializable hotelSearch, boolean canSelectHotels, String priceDescription,
			Intent intent) {

		// The items list is cast to Serializable, so callers must pass a list implementation that
		// is serializable, such as ArrayList.
		intent.putExtra(HotelMapFragment.HOTEL_SEARCH_EXTRA, hotelSearch);
		// This key is a literal rather than a HotelMapFragment constant; onCreate here and the
		// fragment read it under the same string.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(HotelMapFragment.ITEMS_EXTRA, (Serializable) items);
		intent.putExtra(HotelMapFragment.CAN_SELECT_HOTELS_EXTRA, canSelectHotels);
		intent.putExtra(HotelMapFragment.PRICE_DESCRIPTION_EXTRA, priceDescription);

		context.startActivity(intent);
	}

	protected static void startDetail(Context context, CurrentConfiguration currentConfiguration,
			List<? extends HotelItem> items, Serializable hotelSearch, boolean canSelectHotels,
			String priceDescription, Intent intent) {
		// Trims the list to at most 250 items before starting; for example, a list of 300 hotels
		// arrives on the map with 250.
		start(context, currentConfiguration, Lists.trim(items, MAX_HOTEL_COUNT), hotelSearch, canSelectHotels,
				priceDescription, intent);
	}

	protected static void startDetail(Context context, CurrentConfiguration currentConfiguration, HotelItem item,
			String priceDescription, Intent intent) {
		// The single-hotel form wraps the item in a one-element list, passes no search and always
		// allows selection.
		start(context, currentConfiguration, Lists.newArrayList(item), null, true, priceDescription, intent);
	}

	protected static void startDetail(Context context, CurrentConfiguration currentConfiguration, HotelItem item,
			Intent intent) {
		// The same as above, but without a price description.
		start(context, currentConfiguration, Lists.newArrayList(item), null, true, null, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back what start stored; the single-hotel helpers leave hotelSearch null.
		this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		this.hotelSearch = (Serializable) getExtra(HotelMapFragment.HOTEL_SEARCH_EXTRA);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelMapFragment.class;
	}

	@Override
	public boolean areAllRelatedProductTypesRequired() {
		return true;
	}
}
