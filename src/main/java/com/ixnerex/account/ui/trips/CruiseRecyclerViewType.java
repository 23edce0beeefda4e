/*
 * Card type for cruise reservations. It binds CruiseReservation items and reports CRUISE as the
 * product type. Its holder adds one detail side to the base default and contact sides.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.cruises.CruiseReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.cruise.CruiseDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.cruise.CruiseDetailCardSide;

import java.util.List;

public abstract class CruiseRecyclerViewType extends AbstractFlipperRecyclerViewType<CruiseReservation, CruiseRecyclerViewType.CruiseViewHolder> {

    @Override
    protected Class<CruiseReservation> getItemClass() {
        return CruiseReservation.class;
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.CRUISE;
    }

    @Override
    protected CruiseViewHolder createHolder(View view) {
        return new CruiseViewHolder(view, getMoreOptionsSelectedListener());
    }

    public static class CruiseViewHolder extends AbstractFlipperRecyclerViewHolder {

        public CruiseDetailCardSide detailSide;

        /**
         * The detail side is assigned only after the base constructor, which has already built the
         * default and contact sides.
         */
        public CruiseViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
            this.detailSide = new CruiseDetailCardSide();
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new CruiseDefaultCardSide(defaultCardOptionsListener);
        }

        @Override
        public List<CardSide> getAllSides() {
            List<CardSide> sides = super.getAllSides();
            sides.add(this.detailSide);
            return sides;
        }
    }
}
