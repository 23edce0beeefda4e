/*
 * Hosts the trip list screen. On first creation it sets the layout and adds a TripListFragment to
 * its container. When the activity is recreated from saved state, the restored fragment is kept
 * rather than a second one being added. getStartIntent stores the current configuration under the
 * "currentConfiguration" extra and sets FLAG_ACTIVITY_CLEAR_TOP, and start launches that intent.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;

import java.util.List;

public class TripListActivity extends DespegarAbstractFragmentActivity {

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		setContentView(R.layout.acc_trip_activity);
		
		if (savedInstanceState == null) {
			TripListFragment tripListFragment = TripListFragment.newInstance();
			addFragment(tripListFragment, R.id.tripListContainer, false);
		}
		
		
	}
	
	@Override
	public UriHandler createUriHandler() {
		// The anonymous subclass overrides nothing, so URI handling is only what
		// AbstractUriHandler itself provides.
		return new AbstractUriHandler() {
        };
	}

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		context.startActivity(getStartIntent(context,currentConfiguration));
	}
	
	public static Intent getStartIntent(Context context,CurrentConfiguration currentConfiguration){
		Intent intent = new Intent(context, TripListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// If an instance of this activity is already in the task, the activities above it are
		// closed instead of another copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
}
