/*
 * Card type for whole flight reservations. It binds FlightReservation items and reports FLIGHT as
 * the product type, the same value as the flight segment type. Its holder has only the base
 * default and contact sides, with a FlightReservationDefaultCardSide as the default.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.flights.FlightReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.flight.FlightReservationDefaultCardSide;

public abstract class FlightReservationRecyclerViewType extends AbstractFlipperRecyclerViewType<FlightReservation, FlightReservationRecyclerViewType.FlightReservationViewHolder> {

    @Override
    protected Class<FlightReservation> getItemClass() {
        return FlightReservation.class;
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.FLIGHT;
    }

    @Override
    protected FlightReservationViewHolder createHolder(View view) {
        return new FlightReservationViewHolder(view, getMoreOptionsSelectedListener());
    }

    public static class FlightReservationViewHolder extends AbstractFlipperRecyclerViewHolder {

        /**
         * No sides beyond the inherited default and contact ones are added.
         */
        public FlightReservationViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new FlightReservationDefaultCardSide(defaultCardOptionsListener);
        }
    }
}
