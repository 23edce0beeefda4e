/*
 * Shows activity offers in the home list as destination-services cells and leaves the box size to
 * each concrete subclass. Items are matched by the registered class list, and each inflated view
 * gets its own holder. Filling is handed to that holder, which looks up its title, subtitle and
 * image views once when built. When filled, the holder reads the box size back from the enclosing
 * view type, so one holder class serves every size.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destservicies;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.ActivityOffer;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;
import com.ixnerex.home.ui.homelist.viewtypes.HomeOfferItemsViewType;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;

import java.util.List;

abstract class HomeDestServicesViewType extends HomeOfferItemsViewType<HomeDestServicesViewType.DestServiciesViewHolder> {

    /**
     * Only ActivityOffer is listed, so this type claims activity offers and nothing else. The same
     * list object is returned on every call.
     */
    private List<Class> destServicesOffersItemClasses = Lists.newArrayList(ActivityOffer.class);

    HomeDestServicesViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        super(abstractRecyclerFragment);
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        return new DestServiciesViewHolder(view);
    }

    @Override
    protected List<Class> getRegisteredItemsClass() {
        return destServicesOffersItemClasses;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_itemoffer_destination_services;
    }

    @Override
    public void innerFillHolderFromItem(OfferItem item, DestServiciesViewHolder viewholder) {
        viewholder.fillViewFromItem(item);

    }

    @Override
    protected String getItemContentDescription(OfferItem offerItem) {
        // Every item gets the same activity-offer description, whatever its content.
        return getContext().getString(R.string.homCdActivityOffer);
    }

    /**
     * The holder is an inner class, not a static one, so it can call the enclosing type's
     * getBoxType and loadImage.
     */
    class DestServiciesViewHolder extends HomeItemOfferViewHolder {

        TextView title;
        TextView subtitle;
        ImageView image;

        DestServiciesViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.offerTitle);
            subtitle = (TextView) itemView.findViewById(R.id.offerSubtitle);
            image = (ImageView) itemView.findViewById(R.id.offerImageView);
        }

        @Override
        protected void fillViewFromItem(OfferItem offerItem) {
            // The base holder fill runs first, and only then are the fields of this layout set.
            super.fillViewFromItem(offerItem);
            title.setText(offerItem.getSubtitle().format());
            // For FULLROW the title may wrap to 3 lines. FULLCOL and SINGLE cut it to 1 line.
            title.setMaxLines(getBoxType() == HomeRecyclerViewType.BoxType.FULLROW ? 3 : 1);
            subtitle.setText(offerItem.getSubtitle().getSecondary());
            loadImage(image, offerItem.getPicture());
        }
    }
}
