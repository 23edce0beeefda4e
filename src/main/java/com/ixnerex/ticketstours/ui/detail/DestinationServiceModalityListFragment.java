/*
 * Base fragment for a modality picker list. onCreate reads the service and the currently selected
 * modality id from the arguments. onActivityCreated then builds the recycler adapter from two row
 * types: a ticket header type, then the subclass's row type, and the subclass's items. Subclasses
 * decide whether the list header is shown, which row type is used, and which items are listed. A
 * click on a modality passes its id to the listener, which must be set before any click arrives.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public abstract class DestinationServiceModalityListFragment extends AbstractRecyclerFragment implements OnModalityClickListener {

    /**
     * The host activity sets this on creation and again after recreation.
     */
    private OnSelectedModalityListener selectedModalityListener;
    private TextView modalityListHeader;

    protected DestinationService destinationService;
    protected String selectedModalityId;

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_details_modality_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        modalityListHeader = (TextView) findView(R.id.modalityHeader);
        // The header view is hidden when the subclass turns it off; otherwise it keeps the
        // layout's visibility.
        if (!showListHeader()) {
            modalityListHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<RecyclerViewType> recyclerViewList = Lists.newArrayList();
        // The header type gets this fragment, which also serves as its modality click listener.
        // The order of the types list is header type first, then the subclass's type.
        recyclerViewList.add(new TicketHeaderRecyclerViewType(this));
        recyclerViewList.add(getRecyclerViewType());
        setAdapter(new RecyclerViewAdapter(recyclerViewList, getItems()));
    }

    @Override
    public void onModalityClick(Modality modality) {
        // Only the modality id is reported, not the modality itself.
        selectedModalityListener.onSelectedModality(modality.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument keys are the extras the tickets fragment put on the intent. The host activity
        // forwards them unchanged.
        destinationService = (DestinationService) getArgument("destinationService");
        selectedModalityId = (String) getArgument("selectedModality");
    }

    protected abstract boolean showListHeader();

    protected abstract RecyclerViewType getRecyclerViewType();

    /**
     * The items for the adapter. They are typed as Object, so header and modality rows can share
     * one list.
     */
    protected abstract List<Object> getItems();

    public interface OnSelectedModalityListener {

        void onSelectedModality(String modalityId);

    }

    public OnSelectedModalityListener getSelectedModalityListener() {
        return selectedModalityListener;
    }

    public void setSelectedModalityListener(OnSelectedModalityListener selectedModalityListener) {
        this.selectedModalityListener = selectedModalityListener;
    }

}
