/*
 * Supplies the vacation-rental reservation item class, the vacation-rental product type and a
 * holder factory to the shared flippable-card base. The holder adds a detail side and a map side
 * after the sides its base lists. It builds its front face as a rental default side that reports
 * option taps through the listener the holder was constructed with.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.rental.RentalReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.rental.RentalDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.rental.RentalDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.rental.RentalMapCardSide;

import java.util.List;

public abstract class RentalRecyclerViewType extends AbstractFlipperRecyclerViewType<RentalReservation, RentalRecyclerViewType.RentalViewHolder> {

    @Override
    protected Class<RentalReservation> getItemClass() {
        return RentalReservation.class;
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.VACATION_RENTAL;
    }

    @Override
    protected RentalViewHolder createHolder(View view) {
        // Every holder this type creates gets the view type's more-options listener at
        // construction.
        return new RentalViewHolder(view, getMoreOptionsSelectedListener());
    }

    public static class RentalViewHolder extends AbstractFlipperRecyclerViewHolder {

        /**
         * Created once per holder and kept across binds, so a recycled rental card reuses the same
         * detail and map side objects.
         */
        public RentalDetailCardSide detailSide = new RentalDetailCardSide();
        public RentalMapCardSide mapSide = new RentalMapCardSide();

        public RentalViewHolder(View view, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(view, defaultCardOptionsListener);
        }

        @Override
        public List<CardSide> getAllSides() {
            // Appends to the list the base returns, keeping the base's sides first, then detail,
            // then map; that order is the order the card reports its sides.
            List<CardSide> allCardSides = super.getAllSides();
            allCardSides.add(detailSide);
            allCardSides.add(mapSide);
            return allCardSides;
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            // Uses the holder's defaultCardOptionsListener field, so option taps on the rental
            // face reach that listener.
            return new RentalDefaultCardSide(defaultCardOptionsListener);
        }
    }
}
