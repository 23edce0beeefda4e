/*
 * Card type for single flight segments. It binds FlightSegmentInformation items and reports FLIGHT
 * as the product type. Its holder adds a detail side and a visas-and-vaccinations side to the base
 * default and contact sides. The base type creates and fills all of them.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.flights.FlightSegmentInformation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.flight.FlightDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.flight.FlightSegmentDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.flight.FlightVisasVaccinationsCardSide;

import java.util.List;

public abstract class FlightSegmentRecyclerViewType extends AbstractFlipperRecyclerViewType<FlightSegmentInformation, FlightSegmentRecyclerViewType.FlightViewHolder> {

    @Override
    protected Class<FlightSegmentInformation> getItemClass() {
        return FlightSegmentInformation.class;
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.FLIGHT;
    }

    @Override
    protected FlightViewHolder createHolder(View view) {
        return new FlightViewHolder(view, getMoreOptionsSelectedListener());
    }

    public static class FlightViewHolder extends AbstractFlipperRecyclerViewHolder {

        public FlightDetailCardSide detailSide;
        public FlightVisasVaccinationsCardSide visaSide;

        /**
         * The two extra sides are assigned after the base constructor has built the default and
         * contact sides.
         */
        public FlightViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
            this.detailSide = new FlightDetailCardSide();
            this.visaSide = new FlightVisasVaccinationsCardSide();
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new FlightSegmentDefaultCardSide(defaultCardOptionsListener);
        }

        @Override
        public List<CardSide> getAllSides() {
            List<CardSide> sides = super.getAllSides();
            sides.add(this.detailSide);
            sides.add(this.visaSide);
            return sides;
        }
    }
}
