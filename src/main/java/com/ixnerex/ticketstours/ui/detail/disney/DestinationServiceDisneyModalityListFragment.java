/*
 * Builds the rows of the Disney modality list: two TicketHeader section rows, each followed by the
 * modalities for its day range. The first header is for one-day tickets; the second is for two or
 * more days and has a caption. onViewCreated also finds the selected modality by
 * selectedModalityId. getRecyclerViewType then passes that modality and the age ranges to the row
 * type, with this fragment as the click listener. getItems returns null until onViewCreated has
 * run.
 */
package com.ixnerex.ticketstours.ui.detail.disney;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.TicketHeader;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceModalityListFragment;

import java.util.List;

public class DestinationServiceDisneyModalityListFragment extends DestinationServiceModalityListFragment {

    /**
     * Passed as the day-range boundary. The code reads groups 0 and 1 of the result, so that
     * result must hold at least two lists or get(1) throws.
     */
    private static int DAYS = 1;

    private Modality selectedModality;

    private List<Object> items;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<List<Modality>> modalities = destinationService.getModalitiesByDayRange(DAYS);
        List<Modality> oneDayModalities = modalities.get(0);
        List<Modality> twoOrMoreDaysModalities = modalities.get(1);
        items = Lists.newArrayList();
        items.add(new TicketHeader(getString(R.string.tktTicketForADay)));
        items.addAll(oneDayModalities);
        items.add(new TicketHeader(getString(R.string.tktTicketForTwoDaysOrMore), getString(R.string.tktTicketForTwoDaysOrMoreCaption)));
        items.addAll(twoOrMoreDaysModalities);
        // Reset before the search so that an id matching no modality, or a null id, leaves no row
        // checked instead of one kept from an earlier onViewCreated. The search runs over the full
        // modality list, not the grouped lists.
        this.selectedModality = null;
        for (Modality modality : destinationService.getModalities()) {
            if (modality.getId().equals(this.selectedModalityId)) {
                this.selectedModality = modality;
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
        return true;
    }

    @Override
    public RecyclerViewType getRecyclerViewType() {
        // Creates a new row type on each call, capturing selectedModality as it is now. This
        // fragment is passed twice, as the recycler fragment and as the OnModalityClickListener.
        return new ModalityDisneyRecyclerViewType(this, destinationService.getAdultAgeRange(), destinationService.getChildAgeRange(), this, selectedModality);
    }
}
