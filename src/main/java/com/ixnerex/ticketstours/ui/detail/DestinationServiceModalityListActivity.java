/*
 * Hosts the list of modalities the user can switch to and returns the chosen id to the caller. On
 * first creation it reads the service from the intent and adds a Universal or Disney list
 * fragment, passing all intent extras to it as arguments. On recreation it finds the restored
 * fragment and listens to it again. When a modality is picked, the activity sets RESULT_OK with
 * the id under "selectedModality" and finishes.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceType;
import com.ixnerex.ticketstours.ui.detail.disney.DestinationServiceDisneyModalityListFragment;
import com.ixnerex.ticketstours.ui.detail.universal.DestinationServiceUniversalModalityListFragment;

import java.util.List;

public class DestinationServiceModalityListActivity extends DespegarAbstractFragmentActivity implements DestinationServiceModalityListFragment.OnSelectedModalityListener {

    /**
     * Request code for starting this screen. The tickets fragment passes the same value as a
     * literal.
     */
    public static final int PICK_MODALITY_REQUEST = 1;

    private DestinationService destinationService;

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.tkt_details_modality_list_activity);

        // The fragment is created only on first creation. After recreation the restored fragment
        // is kept and gets its listener again, and destinationService stays unset here.
        if (savedInstanceState == null) {
            destinationService = (DestinationService) getIntent().getExtras().getSerializable("destinationService");
            DestinationServiceModalityListFragment fragment;
            // Only the Universal subtype, compared without regard to case, gets the Universal
            // list. Every other subtype gets the Disney list.
            if (DestinationServiceType.UNIVERSAL.equalsIgnoreCase(destinationService.getType().getSubtype())) {
                // The whole intent extras bundle becomes the fragment's arguments, so the fragment
                // reads the same "destinationService" and "selectedModality" keys.
                fragment = instanceFragment(DestinationServiceUniversalModalityListFragment.class, getIntent().getExtras());
            } else {
                fragment = instanceFragment(DestinationServiceDisneyModalityListFragment.class, getIntent().getExtras());
            }
            fragment.setSelectedModalityListener(this);
            addFragment(fragment, R.id.modalityListContainer, false);
        } else {
            DestinationServiceModalityListFragment fragment = (DestinationServiceModalityListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.modalityListContainer);
            if (fragment != null) {
                fragment.setSelectedModalityListener(this);
            }
        }
    }

    @Override
    public void onSelectedModality(String id) {
        Intent returnIntent = new Intent();
        // The key matches the one the tickets fragment reads in onActivityResult.
        returnIntent.putExtra("selectedModality", id);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
