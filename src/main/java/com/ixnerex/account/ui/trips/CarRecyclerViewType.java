/*
 * Card type for car reservations. It binds CarReservation items and reports CAR as the product
 * type. Its holder adds a detail side and a map side to the base default and contact sides. All
 * four sides are created and filled by the flow in the base type.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.cars.CarReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.car.CarDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.car.CarDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.car.CarMapCardSide;

import java.util.List;

public abstract class CarRecyclerViewType extends AbstractFlipperRecyclerViewType<CarReservation, CarRecyclerViewType.CarViewHolder> {

    @Override
    protected Class<CarReservation> getItemClass() {
        return CarReservation.class;
    }

    @Override
    protected CarViewHolder createHolder(View view) {
        return new CarViewHolder(view, getMoreOptionsSelectedListener());
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.CAR;
    }

    /**
     * Flipping uses the detail and map sides together with the inherited default and contact
     * sides.
     */
    public static class CarViewHolder extends AbstractFlipperRecyclerViewHolder {

        public CarDetailCardSide detailSide;
        public CarMapCardSide mapSide;

        public CarViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
            // These extra sides are assigned after the base constructor returns, so they are not
            // yet set while createDefaultSide runs.
            this.detailSide = new CarDetailCardSide();
            this.mapSide = new CarMapCardSide();
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new CarDefaultCardSide(defaultCardOptionsListener);
        }

        @Override
        public List<CardSide> getAllSides() {
            List<CardSide> sides = super.getAllSides();
            sides.add(this.detailSide);
            sides.add(this.mapSide);
            return sides;
        }
    }
}
