/*
 * Hosts the modality list for one destination service and returns the chosen modality to its
 * caller. On first launch it picks the concrete list fragment by the service's subtype and passes
 * the intent extras as its arguments. After recreation it registers itself again as the restored
 * fragment's listener. Picking a modality sets RESULT_OK with the configuration and the modality
 * id, then finishes.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceType;

import java.util.List;

public class DestinationServiceModalityListActivity extends DespegarAbstractFragmentActivity implements DestinationServiceModalityListFragment.onSelectedModalityListener {

	/**
	 * Request code for callers that start this activity for a result.
	 */
	public static final int PICK_MODALITY_REQUEST = 1;

	private CurrentConfiguration currentConfiguration;
	private DestinationService destinationService;

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tkt_details_modality_list_activity);
		this.currentConfiguration = (CurrentConfiguration) this.getExtra("currentConfiguration");
		// The fragment is created only on first launch. After recreation the restored fragment is
		// reused, and this activity is set on it again as listener.
		if (savedInstanceState == null) {
			// The intent must carry a serializable destination service under this key.
			this.destinationService = (DestinationService) this.getIntent().getExtras().getSerializable("destinationService");
			DestinationServiceModalityListFragment fragment;

			// The UNIVERSAL subtype gets the universal fragment, and any other subtype gets the
			// other fragment class.
			if (this.destinationService.getType().getSubtype().equals(DestinationServiceType.SubType.UNIVERSAL)) {
				fragment = this.instanceFragment(DestinationServiceUniversalModalityListFragment.class, this.getIntent().getExtras());
			} else {
				fragment = this.instanceFragment(DestinationServiceDisneyModalityListFragment.class, this.getIntent().getExtras());
			}
			fragment.setSelectedModalityListener(this);
			this.addFragment(fragment, R.id.modalityListContainer, false);
		} else {
			((DestinationServiceModalityListFragment) this.getSupportFragmentManager().findFragmentById(R.id.modalityListContainer)).setSelectedModalityListener(this);
		}
	}

	@Override
	public void onSelectedModality(String selectedModalityId) {
		// The caller reads the result under the keys "currentConfiguration" and
		// "selectedModality".
		Intent returnIntent = new Intent();
		returnIntent.putExtra("currentConfiguration", this.currentConfiguration);
		returnIntent.putExtra("selectedModality", selectedModalityId);
		this.setResult(Activity.RESULT_OK, returnIntent);
		this.finish();
	}
}
