/*
 * Takes UnknownOffer items and holds a place for them in the home list without showing anything.
 * Each item is bound to a holder that has no fields of its own. When filled, the cell is made
 * non-clickable and invisible, and the view type reports itself as neither selectable nor
 * clickable, so a tap on the slot does nothing.
 */
package com.ixnerex.home.ui.homelist.viewtypes.disabled;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.domain.UnknownOffer;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;
import com.ixnerex.home.ui.homelist.viewtypes.HomeOfferItemsViewType;

import java.util.List;

abstract class DisabledRecyclerViewType
        extends HomeOfferItemsViewType<DisabledRecyclerViewType.DefaultOfferItemViewHolder> {

    /**
     * UnknownOffer is the only class that routes items to this type.
     */
    private List<Class> offersItemClasses = Lists.newArrayList(UnknownOffer.class);

    DisabledRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected List<Class> getRegisteredItemsClass() {
        return offersItemClasses;
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        return new DefaultOfferItemViewHolder(view);
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_itemoffer_disabled;
    }

    @Override
    public void innerFillHolderFromItem(OfferItem item, DefaultOfferItemViewHolder viewholder) {
        viewholder.itemView.setClickable(false);
        // INVISIBLE, unlike GONE, keeps the cell's measured space, so the slot stays taken in the
        // list while nothing is drawn.
        viewholder.itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    protected Boolean isClickable() {
        return false;
    }

    @Override
    protected String getItemContentDescription(OfferItem offerItem) {
        return "";
    }

    class DefaultOfferItemViewHolder extends HomeItemOfferViewHolder {
        DefaultOfferItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
