/*
 * Binds the trailing Distribution item of the route list as a footer that holds an add-route
 * button and a distribution picker. fillHolderFromItem reads the adapter's item count to decide
 * whether adding is still allowed. It forwards button clicks and picker events to the owning
 * search-box fragment, which is also returned as the recycler fragment.
 */
package com.ixnerex.sbox.ui.flights.multipledestination;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.ui.distribution.DistributionPickerItem;

class FlightsFooterViewType extends RecyclerViewType<Distribution, FlightsFooterViewType.ViewHolder> {

    private final FlightsMultipleDestinationSearchBoxFragment fragment;

    FlightsFooterViewType(FlightsMultipleDestinationSearchBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.sbox_flg_multiple_footer;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void fillHolderFromItem(Distribution distribution, ViewHolder holder) {
        int count = getAbstractRecyclerFragment().getAdapter().getItemCount();
        // The count includes this footer: with five routes there are 6 items and the button shows,
        // and a sixth route makes 7 and hides it, matching the six error slots the fragment keeps.
        holder.addButton.setVisibility(count > 6 ? View.GONE : View.VISIBLE);
        holder.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.addRoute();
            }
        });
        holder.distributionPickerItem.updateDistribution(distribution);
        // The fragment receives the picker callbacks, and they are set again on every bind because
        // holders are recycled.
        holder.distributionPickerItem.setDistributionPickerHandler(fragment);
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    protected Class<Distribution> getItemClass() {
        return Distribution.class;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final Button addButton;
        final DistributionPickerItem distributionPickerItem;

        ViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.sbox_flg_card_add);
            distributionPickerItem = itemView.findViewById(R.id.sbox_flg_distrib_picker);
        }
    }
}
