/*
 * Backs the modality list for one destination service. Once the view exists, it copies the
 * service's modalities into the item list and finds the selected one by id. It then passes both to
 * a ModalityUniversalRecyclerViewType, which draws the rows and sends row taps and use-policy taps
 * back here.
 */
package com.ixnerex.ticketstours.ui.detail.universal;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceModalityListFragment;

import java.util.List;

public class DestinationServiceUniversalModalityListFragment extends DestinationServiceModalityListFragment implements OnShowUsePolicyInterface {

    private List<Object> items;
    private Modality selectedModality;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        items = Lists.newArrayList();
        items.addAll(destinationService.getModalities());
        // Reset before the search so that a rebuilt view shows no checked row when nothing
        // matches; a null or unknown id leaves it null.
        selectedModality = null;
        for (Modality modality : destinationService.getModalities()) {
            if (modality.getId().equals(selectedModalityId)) {
                selectedModality = modality;
                break;
            }
        }
    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    @Override
    public boolean showListHeader() {
        return false;
    }

    @Override
    public RecyclerViewType getRecyclerViewType() {
        return new ModalityUniversalRecyclerViewType(this, this, selectedModality, this);
    }

    @Override
    public void onShowUsePolicy(Modality modality) {
        // Shows the policy in a dialog with the modality's name and the localized accept label.
        AlertDialogFragment.show(this, modality.getName(), modality.getUsePolicy(),
                getResources().getString(R.string.accept), null, Boolean.valueOf(false), false);
    }
}
