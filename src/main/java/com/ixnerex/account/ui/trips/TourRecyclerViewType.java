/*
 * Binds tour reservations to flippable recycler cards by naming the item class, the TOUR
 * reservation type and a tour card as the default face of each holder. Being abstract, it relies
 * on a subclass, as in TripDetailFragment, to supply the owning fragment and the listener that
 * receives card options.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.destinationservices.TourReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.tour.TourDefaultCardSide;

public abstract class TourRecyclerViewType extends AbstractFlipperRecyclerViewType<TourReservation, TourRecyclerViewType.TourViewHolder> {

    @Override
    protected Class<TourReservation> getItemClass() {
        return TourReservation.class;
    }

    @Override
    protected TourViewHolder createHolder(View itemView) {
        // Each new holder receives the listener current at creation time and passes it on to its
        // TourDefaultCardSide.
        return new TourViewHolder(itemView, getMoreOptionsSelectedListener());
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.TOUR;
    }

    public static class TourViewHolder extends AbstractFlipperRecyclerViewHolder {

        public TourViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new TourDefaultCardSide(defaultCardOptionsListener);
        }

    }

}
