package com.ixnerex.hotels.ui.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.details.AmenityCategory;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.amenities.HotelAmenitiesFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The amenities of a hotel, by category, opened from the hotel detail
 * (HotelSummaryDetailsFragment.showAmenitiesByCategory). The list is shown by the shared
 * HotelAmenitiesFragment, which reads it under its AMENITY_CATEGORIES_EXTRA key.
 */
public class HotelDetailsAmenitiesActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, List<AmenityCategory> amenityCategories) {
		Intent intent = new Intent(context, HotelDetailsAmenitiesActivity.class);
		// AmenityCategory is Serializable; the list is copied into an ArrayList so the extra is too.
		ArrayList<AmenityCategory> categories = amenityCategories != null
				? new ArrayList<AmenityCategory>(amenityCategories) : new ArrayList<AmenityCategory>();
		intent.putExtra(HotelAmenitiesFragment.AMENITY_CATEGORIES_EXTRA, (Serializable) categories);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HotelAmenitiesFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return HotelsAppModule.PRODUCTS_HOTELS;
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		setTitle(getString(R.string.shpAmenitiesTitle));
	}

}
