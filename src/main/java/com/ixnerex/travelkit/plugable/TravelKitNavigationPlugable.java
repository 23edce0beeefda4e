/*
 * Adds a travel kit entry with its own title and icon to the extras segment of the navigation,
 * shown also to users who are not logged in. Clicking it starts TravelKitActivity with the
 * currently cached configuration.
 */
package com.ixnerex.travelkit.plugable;

import android.content.Context;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.TravelKitActivity;

public class TravelKitNavigationPlugable extends AbstractNavigationActivityPlugable {

	@Override
	public Integer getTitleResourceId() {
		return R.string.kitTravelKit;
	}

	@Override
	public Integer getImageResourceId() {
		return R.drawable.kit_travel_kit_nav;
	}

	@Override
	public NavigationSegment getSegment() {
		return NavigationSegment.EXTRAS;
	}
	
	@Override
	public void onClick(Context context) {
		// The configuration is read at click time, so each launch gets whatever is cached at that
		// moment.
		TravelKitActivity.start(context, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
	}

	@Override
	public boolean hasToShowUnlogged() {
		return true;
	}
}
