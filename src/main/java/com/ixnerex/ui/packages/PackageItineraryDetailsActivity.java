/*
 * Screen that hosts PackageItineraryDetailsFragment. `start` packs the current configuration and
 * the itinerary into intent extras under the key names the fragment reads. The flight-detail title
 * is set on creation, and the screen reports the package product types.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageItinerary;
import com.gm.despegar.R;

import java.util.List;

public class PackageItineraryDetailsActivity extends DespegarFragmentContainerActivity {
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageItinerary packageItinerary) {
		Intent intent = new Intent(context, PackageItineraryDetailsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The itinerary key comes from the fragment's constant, which is also the key the fragment
		// passes to `getArgument`.
		intent.putExtra(PackageItineraryDetailsFragment.ITINERARY, packageItinerary);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set after `super.onCreate`, so the activity is fully initialised first.
		setTitle(getString(R.string.flightDetail));
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackageItineraryDetailsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns the shared package product list rather than building a new one.
		return ProductType.PRODUCTS_PACKAGE;
	}
}
