/*
 * Screen that hosts PackageHotelDetailFragment for a package hotel. `start` packs the current
 * configuration and the hotel detail into intent extras under the keys the fragment later passes
 * to `getArgument`. The title is set on creation, and the screen reports the package product
 * types.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.gm.despegar.R;

import java.util.List;

public class PackageHotelDetailActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageHotelMapiDetail hotelDetail) {
		Intent intent = new Intent(context, PackageHotelDetailActivity.class);
		// This literal key must match the string PackageHotelDetailFragment uses for the
		// configuration. The hotel-detail key is shared through the fragment's constant instead.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(PackageHotelDetailFragment.HOTEL_DETAIL, hotelDetail);
		context.startActivity(intent);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set after `super.onCreate`, so the activity is fully initialised first.
		setTitle(getString(R.string.hotelDetail));
	}

	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackageHotelDetailFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns the shared package product list rather than building a new one.
		return ProductType.PRODUCTS_PACKAGE;
	}

}
