/*
 * Navigation entry in the profile segment, titled with the trips string, that on click opens
 * either the trip list or the reservation list. Which list it opens depends on a feature flag read
 * at click time.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.trips.TripListActivity;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class DashboardNavigationActivityPlugable extends AbstractNavigationActivityPlugable {

	@Override
	public Integer getTitleResourceId() {
		return R.string.accMyTrips;
	}

	@Override
	public Integer getImageResourceId() {
		return R.drawable.acc_my_trips;
	}

	/**
	 * Feature key looked up on each click; the lookup passes true as its second argument.
	 */
	private static final String CONFITE_DASHBOARD = "DASHBOARD";

	/**
	 * Priority 80, below the profile entry's 100 in the same segment.
	 */
	private static final int PRIORITY = 80;

	@Override
	public NavigationSegment getSegment() {
		return NavigationSegment.PROFILE;
	}

	@Override
	public Integer getPriority() {
		return PRIORITY;
	}

	@Override
	public void onClick(Context context) {

		// The flag is read on every click rather than stored, so a change to the feature setting
		// applies to the next tap. Both screens receive the same cached current configuration.
		boolean confiteTripsEnabled = CoreAndroidApplication.get().getAppContext().isFeatureEnabled(CONFITE_DASHBOARD, true);
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

		if (confiteTripsEnabled) {
			TripListActivity.start(context, currentConfiguration);
		} else {
			ReservationListActivity.start(context, currentConfiguration);
		}

	}
}
