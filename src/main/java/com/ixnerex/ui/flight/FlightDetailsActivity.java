/*
 * Opens the flight details screen. start packs the configuration, search, chosen availability and
 * itinerary index into the intent extras. On creation the activity adds a promotions loader
 * fragment built from that configuration, and it reports FlightDetailsFragment as the fragment
 * class to its container base.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;

import java.util.List;

public class FlightDetailsActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch, BaseFlightAvailability flightAvailability, Integer itineraryIndex) {
		Intent intent = new Intent(context, FlightDetailsActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("flightSearchExtra", flightSearch);
        intent.putExtra("flightAvailability", flightAvailability);
        intent.putExtra("itineraryIndex", itineraryIndex);
        context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The configuration passed by start is read back under the same key and handed to the
		// promotions loader.
		CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

		// An existing loader is looked up first, so that when the activity is recreated with the
		// fragment restored, a second one is not added.
		PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);

		if(discountsLoaderFragment == null){
			discountsLoaderFragment = PromotionsLoaderFragment.instance(this,currentConfiguration);
			addFragment(discountsLoaderFragment,0,false);
		}
    }

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightDetailsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}

}
