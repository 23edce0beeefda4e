/*
 * Shows the travel kit entries as a list and opens the screen for an entry when it is picked.
 * updateItemsIfNeeded runs from onResume and from maintenance updates. It rebuilds the adapter
 * only when the country's list of products under maintenance differs from the one last used. Both
 * that lookup and item selection use the configuration read in onCreate, so onCreate must run
 * before either.
 */
package com.ixnerex.ui.travelkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.maintenace.MaintenanceWatcher;
import com.gm.despegar.R;

import java.util.List;

public class TravelKitFragment extends AbstractListFragment<TravelKitItem> implements MaintenanceWatcher {

	private CurrentConfiguration currentConfiguration;
	/**
	 * Null until the first update. The first onResume therefore always builds an adapter, because
	 * a list never equals null.
	 */
	private List<ProductType> lastUnderMaintenanceProducts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and so both fields, across configuration changes.
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.travel_kit_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView backgroundImageView = (ImageView) findView(R.id.travelKitBackgroundImageview);
		backgroundImageView.setBackgroundResource(R.drawable.default_background_image);
	}

	@Override
	public void onItemSelected(TravelKitItem item) {
		// Each item starts its own screen, using the configuration taken from the fragment
		// arguments.
		item.onItemSelected(getActivity(), currentConfiguration);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateItemsIfNeeded();
	}

	// ###########################################
	// ## MaintenanceWatcher
	// ###########################################

	@Override
	public void onMaintenanceUpdate() {
		updateItemsIfNeeded();
	}

	private void updateItemsIfNeeded() {
		List<ProductType> underMaintenanceProducts = AppVersionService.getUnderMaintenanceProducts(currentConfiguration.getCountryCode());
		// Example: previous [FLIGHT] and now [FLIGHT] are equal lists, so nothing is rebuilt.
		// Previous [FLIGHT] and now an empty list triggers a rebuild, which enables the flight
		// tracker row again. List equality also depends on element order.
		if (!underMaintenanceProducts.equals(lastUnderMaintenanceProducts)) {
			setListAdapter(new TravelKitAdapter(getActivity(), TravelKitItem.getItems(), underMaintenanceProducts));
			this.lastUnderMaintenanceProducts = underMaintenanceProducts;
		}
	}
}
