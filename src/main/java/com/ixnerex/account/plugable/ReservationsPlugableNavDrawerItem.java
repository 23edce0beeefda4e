/*
 * Drawer entry for the user's bookings, tied to RESERVATION_SECTION for checked-state matching.
 * The DASHBOARD feature flag, which defaults to enabled, picks the trip list over the reservation
 * list both when the target class is stored and again on each tap.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.trips.TripListActivity;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.PlugableComponent;

public class ReservationsPlugableNavDrawerItem extends AccountPlugableNavDrawerItem {
	
	private static final long serialVersionUID = -2193696829946273316L;
	/**
	 * Feature key looked up in the app context; when the key has no value, the default of true
	 * selects the trip list.
	 */
	private static final String CONFITE_DASHBOARD = "DASHBOARD";
	
	public ReservationsPlugableNavDrawerItem() {
		// The target activity class is fixed once here, so a later change to the flag does not
		// update it.
		super(ProductType.MY_DESPEGAR, ReservationsPlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.HIGH, CoreAndroidApplication.get().getAppContext().isFeatureEnabled(CONFITE_DASHBOARD, true)? TripListActivity.class : ReservationListActivity.class, NavDrawerSection.RESERVATION_SECTION);
	}
	
	@Override
	protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
		// The flag is read again on every tap, so if it is switched off after construction, the
		// stored class stays TripListActivity but ReservationListActivity is started.
		boolean dashboardEnabled = CoreAndroidApplication.get().getAppContext().isFeatureEnabled(CONFITE_DASHBOARD, true);
		if (dashboardEnabled){
			TripListActivity.start(context, currentConfiguration);
		}else{
			ReservationListActivity.start(context, currentConfiguration);
		}
		return true;
	}
	
	@Override
	public int getDescriptionRes() {
		return R.string.accMyReservervations;
	}
	
	@Override
	public int getIconRes() {
		return R.drawable.acc_reservation_medium_gray;
	}
	
}
