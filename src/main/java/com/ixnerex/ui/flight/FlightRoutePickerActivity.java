/*
 * Hosts FlightRoutePickerFragment in a fragment container activity. start puts the configuration
 * and the route to edit into the intent and launches the activity for a result from the calling
 * fragment, so that fragment's onActivityResult receives the edited route.
 */
package com.ixnerex.ui.flight;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.gm.despegar.R;

import java.util.List;

public class FlightRoutePickerActivity extends DespegarFragmentContainerActivity {

	public static void start(Fragment fragment, int requestCode, CurrentConfiguration configuration, FlightSearchMulti.MultiRoute route) {
		Intent intent = new Intent(fragment.getActivity(), FlightRoutePickerActivity.class);
		// The "currentConfiguration" key matches the key the fragment reads in onCreate.
		intent.putExtra("currentConfiguration", configuration);
		intent.putExtra(FlightRoutePickerFragment.ROUTE_EXTRA, route);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightRoutePickerFragment.class;
	}

	@Override
	public int getContentViewId() {
		return R.layout.search_fragment_container_activity;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}
}
