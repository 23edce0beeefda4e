/*
 * Hosts the trip detail screen. A static starter puts the current configuration and a trip id into
 * the intent extras, the container shows TripDetailFragment, which reads those same extra keys,
 * and leaving via back plays a slide animation and records a dashboard back event.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class TripDetailActivity extends DespegarFragmentContainerActivity {
	
	private static final String BACK_TRACKER_LABEL = "go-trip_selector";
	public static final String TRIP_ID = "TRIP_ID";
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, String tripId) {
        Intent intent = getStartIntent(context, currentConfiguration, tripId);
        context.startActivity(intent);
    }
    
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, String tripId) {
		Intent startIntent = new Intent(context, TripDetailActivity.class);
		// TripDetailFragment reads this extra by the literal key "currentConfiguration", so the
		// two strings must stay identical.
		startIntent.putExtra("currentConfiguration", currentConfiguration);
		startIntent.putExtra(TRIP_ID, tripId);
		return startIntent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return TripDetailFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the base back handling, so the closing transition uses the platform slide
		// animations rather than the default.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		AccountAppModule.get().getAnalyticsSender().trackDashboardBack(BACK_TRACKER_LABEL);
	}
}
