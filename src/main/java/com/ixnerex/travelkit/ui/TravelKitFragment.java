/*
 * Shows the travel kit as two lists of rows, one container for each TravelKitSegment. It rebuilds
 * both lists on resume and on every maintenance update, but only when the list of
 * under-maintenance products differs from the one used for the last build. Each row is given that
 * product list so it can show itself as unavailable.
 */
package com.ixnerex.travelkit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.ixnerex.travelkit.R;

import java.util.List;

public class TravelKitFragment extends AbstractFragment implements MaintenanceWatcher {

	private LinearLayout infoAboutYourTripContainer;
	private LinearLayout utilToolsContainer;
	private List<ProductType> lastUnderMaintenanceProducts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes; lastUnderMaintenanceProducts
		// is cleared for each recreated view.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kit_travel_kit_fragment, container, false);
		return view;
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        infoAboutYourTripContainer = (LinearLayout) findView(R.id.infoAboutTrip);
        utilToolsContainer = (LinearLayout) findView(R.id.utilTools);
        // Equality checks against null are false, so the next updateItemsIfNeeded always fills the
        // new, empty containers.
        lastUnderMaintenanceProducts = null;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		updateItemsIfNeeded();
	}

	@Override
    public void onMaintenanceUpdate() {
        updateItemsIfNeeded();
    }
    
    private void updateItemsIfNeeded() {
    	// The application must return a non-null list, because equals is called on it.
    	List<ProductType> unavailableProducts = CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts();
    	// List.equals compares order as well as content. For example, [FLIGHT, HOTEL] compared
    	// with [HOTEL, FLIGHT] counts as a change and rebuilds the rows.
    	if (!unavailableProducts.equals(lastUnderMaintenanceProducts)) {
    		
    		lastUnderMaintenanceProducts = unavailableProducts;
    		
    		// Old rows are removed before new ones are added; without this, each rebuild would
    		// append a duplicate set.
    		infoAboutYourTripContainer.removeAllViews();
	        for (TravelKitItem item : TravelKitItem.getItemsForSegment(TravelKitSegment.INFO_ABOUT_YOUR_TRIP)) {
				infoAboutYourTripContainer.addView(new TravelKitItemView(getActivity(), item, lastUnderMaintenanceProducts));
			}
	        
	        utilToolsContainer.removeAllViews();
	        for (TravelKitItem item : TravelKitItem.getItemsForSegment(TravelKitSegment.UTIL_TOOLS)) {
				utilToolsContainer.addView(new TravelKitItemView(getActivity(), item, lastUnderMaintenanceProducts));
			}
    	}
    }
}
