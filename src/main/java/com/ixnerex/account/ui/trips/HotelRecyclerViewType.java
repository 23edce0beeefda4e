/*
 * Supplies the hotel-specific pieces to the shared flippable-card base: the hotel reservation item
 * class, the hotel product type, and a holder factory. The holder adds a detail side and a map
 * side to whatever sides its base lists. It builds its front face as a hotel default side that
 * reports option taps through the holder's listener.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.hotels.HotelReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.hotel.HotelDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.hotel.HotelDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.hotel.HotelMapCardSide;

import java.util.List;

public abstract class HotelRecyclerViewType extends AbstractFlipperRecyclerViewType<HotelReservation, HotelRecyclerViewType.HotelViewHolder> {

    @Override
    protected Class<HotelReservation> getItemClass() {
        return HotelReservation.class;
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.HOTEL;
    }

    @Override
    protected HotelViewHolder createHolder(View view) {
        // Every holder this type creates gets the same more-options listener, taken from the view
        // type when the holder is built.
        return new HotelViewHolder(view, getMoreOptionsSelectedListener());
    }

    public static class HotelViewHolder extends AbstractFlipperRecyclerViewHolder {

        /**
         * Created once per holder and kept across binds, so a recycled view reuses the same side
         * objects rather than new ones.
         */
        public HotelDetailCardSide detailSide = new HotelDetailCardSide();
        public HotelMapCardSide mapSide = new HotelMapCardSide();

        public HotelViewHolder(View view, AbstractDefaultCardSide.DefaultCardOptionsListener onMoreOptionsSelectedListener) {
            super(view, onMoreOptionsSelectedListener);
        }

        @Override
        public List<CardSide> getAllSides() {
            // Appends to the list the base returns instead of building a new one, so the base's
            // sides come first, then detail, then map.
            List<CardSide> allCardSides = super.getAllSides();
            allCardSides.add(detailSide);
            allCardSides.add(mapSide);
            return allCardSides;
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new HotelDefaultCardSide(defaultCardOptionsListener);
        }
    }
}
