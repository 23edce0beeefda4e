/*
 * Renders a ShapiLandingItem as a titled HorizontalScrollCardView whose cards come from a nested
 * RecyclerViewAdapter built on PackagesLandingRecyclerViewType. Card taps go to the listener given
 * to the constructor. Each holder builds its nested adapter once when it is created. Each bind
 * clears that adapter, sets the title, attaches the adapter and adds the item's entries.
 */
package com.ixnerex.packages.ui.landing;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.ShapiLandingItem;
import com.ixnerex.shopping.ui.HorizontalScrollCardView;

import java.util.LinkedList;
import java.util.List;

public class PackagesLandingUnbeatableViewType extends RecyclerViewType<ShapiLandingItem, PackagesLandingUnbeatableViewType.HorizontalScrollCardsHolder> {
    /**
     * Shared with the nested card view type and returned by getAbstractRecyclerFragment.
     */
    AbstractRecyclerFragment fragment;
    private PackagesLandingRecyclerViewType.OnClickItemListener onClickItemListener;

    public PackagesLandingUnbeatableViewType(AbstractRecyclerFragment fragment, PackagesLandingRecyclerViewType.OnClickItemListener onClickItemListener) {
        this.fragment = fragment;
        this.onClickItemListener = onClickItemListener;
    }

    public static class HorizontalScrollCardsHolder extends RecyclerView.ViewHolder {
        private HorizontalScrollCardView horizontalScrollCardView;
        /**
         * One nested adapter per holder, reused across every bind of that holder.
         */
        private RecyclerViewAdapter recyclerViewAdapter;

        public HorizontalScrollCardsHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected Class<ShapiLandingItem> getItemClass() {
        return ShapiLandingItem.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.pkg_landing_unbeatable_row;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // Looks up the card view and creates the nested adapter once per holder, not on each bind.
        HorizontalScrollCardsHolder holder = new HorizontalScrollCardsHolder(view);

        holder.horizontalScrollCardView = (HorizontalScrollCardView) findView(view, R.id.horizontalScrollCard);

        List<RecyclerViewType> recyclerViewTypes = new LinkedList<RecyclerViewType>();
        // Passing the same fragment and click listener lets taps on inner cards reach the outer
        // listener.
        recyclerViewTypes.add(new PackagesLandingRecyclerViewType(fragment, onClickItemListener));

        holder.recyclerViewAdapter = new RecyclerViewAdapter(recyclerViewTypes);

        return holder;
    }

    @Override
    public void fillHolderFromItem(ShapiLandingItem shapiLandingItem, HorizontalScrollCardsHolder holder) {
        // Clearing first stops a recycled holder from keeping the previous item's cards next to
        // the new ones.
        holder.recyclerViewAdapter.clear();

        holder.horizontalScrollCardView.setTitle(shapiLandingItem.getTitle());
        // The adapter is attached to the card view before addItems is called on it.
        holder.horizontalScrollCardView.setAdapter(holder.recyclerViewAdapter);

        holder.horizontalScrollCardView.addItems(shapiLandingItem.getItems());
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }
}
