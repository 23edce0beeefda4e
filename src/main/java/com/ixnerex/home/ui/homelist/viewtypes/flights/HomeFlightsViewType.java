/*
 * Shared base for the flight offer view types: it registers FlightRouteOffer as its one item
 * class, inflates the hom_itemoffer_flights layout and creates a FlightsViewHolder for each view.
 * Binding goes from innerFillHolderFromItem to the holder's fillViewFromItem, which shows the
 * origin and destination IATA codes, the secondary subtitle line and the picture. Subclasses
 * supply only the box type.
 */
package com.ixnerex.home.ui.homelist.viewtypes.flights;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.FlightRouteOffer;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;
import com.ixnerex.home.ui.homelist.viewtypes.HomeOfferItemsViewType;

import java.util.List;

abstract class HomeFlightsViewType extends HomeOfferItemsViewType<HomeFlightsViewType.FlightsViewHolder> {

    /**
     * Item classes this view type claims, returned as-is by getRegisteredItemsClass; any class
     * added here must also survive the FlightRouteOffer cast in fillViewFromItem.
     */
    private List<Class> flightsOffersItemClasses = Lists.newArrayList(new Class[]{FlightRouteOffer.class});

    HomeFlightsViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        return new FlightsViewHolder(view);
    }

    @Override
    protected List<Class> getRegisteredItemsClass() {
        return flightsOffersItemClasses;
    }

    @Override
    public void innerFillHolderFromItem(OfferItem item, FlightsViewHolder flightsViewHolder) {
        flightsViewHolder.fillViewFromItem(item);
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_itemoffer_flights;
    }

    @Override
    protected String getItemContentDescription(OfferItem offerItem) {
        // One description serves every item because FlightRouteOffer is the only registered class.
        return getContext().getString(R.string.homCdFlightRouteOffer);
    }

    class FlightsViewHolder extends HomeItemOfferViewHolder {

        ImageView offerImageView;
        TextView originTextView;
        TextView destinationTextView;
        TextView subtitle;

        FlightsViewHolder(View itemView) {
            super(itemView);
            offerImageView = (ImageView) itemView.findViewById(R.id.offerImageView);
            originTextView = (TextView) itemView.findViewById(R.id.origin);
            destinationTextView = (TextView) itemView.findViewById(R.id.destination);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        }

        @Override
        protected void fillViewFromItem(OfferItem item) {
            super.fillViewFromItem(item);
            // The cast holds because FlightRouteOffer is the only registered class; origin,
            // destination and subtitle must be non-null when bound.
            FlightRouteOffer flightRouteOffer = (FlightRouteOffer) item;
            originTextView.setText(flightRouteOffer.getOrigin().getIata());
            destinationTextView.setText(flightRouteOffer.getDestination().getIata());
            subtitle.setText(flightRouteOffer.getSubtitle().getSecondary());
            loadImage(offerImageView, flightRouteOffer.getPicture());
        }
    }

}
