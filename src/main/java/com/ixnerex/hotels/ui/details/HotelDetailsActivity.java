/*
 * Builds the intents that open the hotel detail and hosts its fragment. Every start path goes
 * through the three-argument getStartIntent, which stores the search and the hotel id. The other
 * variants add the list position, or the availability and related products, on top of that. On
 * create, promotions loading is enabled when that module is available.
 */
package com.ixnerex.hotels.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.util.HotelsIntentConstants;
import com.ixnerex.promotions.PromotionsApi;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel detail of the hotels module. The extras become the arguments of HotelSummaryDetailsFragment.
 */
public class HotelDetailsActivity extends DespegarFragmentContainerActivity {

	/**
	 * Only the availability variant of getStartIntent writes this key, and only
	 * getRelatedProductTypes reads it.
	 */
	private static final String RELATED_PRODUCTS_EXTRA = "relatedProductsExtra";

	public static void start(Activity activity, HotelSearch hotelSearch, String hotelId) {
		activity.startActivity(getStartIntent(activity, hotelSearch, hotelId));
	}

	/**
	 * The fragment reads the cached configuration itself; the position in the results list is
	 * handed on for tracking.
	 */
	public static void start(Activity activity, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, String hotelId,
			Integer hotelPositionInList) {
		Intent intent = getStartIntent(activity, hotelSearch, hotelId);
		intent.putExtra(HotelsIntentConstants.HOTEL_POSITION_IN_RESULT_LIST, hotelPositionInList);
		activity.startActivity(intent);
	}

	public static Intent getStartIntent(Context context, HotelSearch hotelSearch, String hotelId) {
		Intent intent = new Intent(context, HotelDetailsActivity.class);
		intent.putExtra(HotelsIntentConstants.HOTEL_SEARCH_EXTRA, hotelSearch);
		intent.putExtra(HotelsIntentConstants.HOTEL_ID_EXTRA, hotelId);
		return intent;
	}

	public static Intent getStartIntent(Context context, HotelSearch hotelSearch, HotelAvailabilityMapi hotelAvailabilityMapi,
			List<ProductType> relatedProductTypes) {
		// The id comes from the availability itself, so HOTEL_ID_EXTRA and HOTEL_EXTRA describe
		// the same hotel.
		Intent intent = getStartIntent(context, hotelSearch, hotelAvailabilityMapi.getHotelId());
		intent.putExtra(HotelsIntentConstants.HOTEL_EXTRA, hotelAvailabilityMapi);
		// The cast succeeds only when the list's runtime type is Serializable, such as an
		// ArrayList; otherwise it throws ClassCastException.
		intent.putExtra(RELATED_PRODUCTS_EXTRA, (Serializable) relatedProductTypes);
		return intent;
	}

	/**
	 * A wishlist item carries its hotel id in the search.
	 */
	public static Intent getStartFromWishlistIntent(Context context, HotelSearch hotelSearch) {
		// String.valueOf turns the search's hotel id into the text form the id extra uses.
		return getStartIntent(context, hotelSearch, String.valueOf(hotelSearch.getHotelId()));
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		// As the hotel list does: the promotions loader, whose detail banner the fragment registers for.
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelSummaryDetailsFragment.class;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ProductType> getRelatedProductTypes() {
		// Start paths without availability never set this extra, so they fall back to the hotels
		// product list.
		List<ProductType> relatedProductTypes = (List<ProductType>) getExtra(RELATED_PRODUCTS_EXTRA);
		return relatedProductTypes != null ? relatedProductTypes : HotelsAppModule.PRODUCTS_HOTELS;
	}
}
