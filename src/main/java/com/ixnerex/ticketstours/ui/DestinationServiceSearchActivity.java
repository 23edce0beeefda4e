/*
 * Entry screen for a tickets-and-tours search. Its static helpers build a launch intent that
 * carries the current configuration, and onCreate puts a search fragment in the container with the
 * intent extras as its arguments.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;

import java.util.List;

public class DestinationServiceSearchActivity extends DespegarAbstractFragmentActivity {

	public static void startWithClearTop(Context context, CurrentConfiguration currentConfiguration) {
		start(context, currentConfiguration, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		start(context, currentConfiguration, 0);
	}

	/**
	 * setFlags replaces the intent's flags, and a value of 0 leaves the intent's flags as they
	 * are. startWithClearTop passes FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, int addedFlags) {
		Intent starter = getStartIntent(context, currentConfiguration);
		if (addedFlags != 0) {
			starter.setFlags(addedFlags);
		}
		context.startActivity(starter);
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent starter = new Intent(context, DestinationServiceSearchActivity.class);
		starter.putExtra("currentConfiguration", currentConfiguration);
		return starter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.fragment_container_activity);

		// The fragment is added only on first creation. After recreation the restored fragment is
		// kept, so no second copy is added.
		if (savedInstanceState == null) {

			DestinationServiceSearchFragment destinationSearchFragment = new DestinationServiceSearchFragment();
			destinationSearchFragment.setArguments(this.getIntent().getExtras());
			this.addFragment(destinationSearchFragment, R.id.fragmentContainer, false);
		}
	}

	/**
	 * Reports the tickets-and-tours product types defined by the app module.
	 */
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
	}
}
