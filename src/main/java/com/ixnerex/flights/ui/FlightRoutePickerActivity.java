/*
 * Hosts FlightRoutePickerFragment in a container activity so that a calling fragment can edit one
 * leg of a multi-route flight search and get the outcome back through onActivityResult. start
 * packs the configuration and the route into the intent. The overrides supply the fragment class,
 * the container layout and the flights product list.
 */
package com.ixnerex.flights.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchMulti;

import java.util.List;

public class FlightRoutePickerActivity extends DespegarFragmentContainerActivity {

    /**
     * The route travels under FlightRoutePickerFragment.ROUTE_EXTRA, and the result comes back to
     * the given fragment with the given requestCode.
     */
    public static void start(Fragment fragment, int requestCode, CurrentConfiguration currentConfiguration, FlightSearchMulti.MultiRoute route) {
    	Intent intent = new Intent(fragment.getActivity(), FlightRoutePickerActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(FlightRoutePickerFragment.ROUTE_EXTRA, route);

        fragment.startActivityForResult(intent, requestCode);
    }
    
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightRoutePickerFragment.class;
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.flg_route_picker_container_activity;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return FlightsAppModule.PRODUCTS_FLIGHTS;
	}

}
