/*
 * Card type for bus reservations. It binds BusReservation items and reports BUS as the product
 * type to analytics. Its holder has only the base default and contact sides, with a
 * BusDefaultCardSide as the default.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.buses.BusReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.bus.BusDefaultCardSide;

public abstract class BusRecyclerViewType extends AbstractFlipperRecyclerViewType<BusReservation, BusRecyclerViewType.BusViewHolder> {

    @Override
    protected Class<BusReservation> getItemClass() {
        return BusReservation.class;
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.BUS;
    }

    @Override
    protected BusViewHolder createHolder(View view) {
        return new BusViewHolder(view, getMoreOptionsSelectedListener());
    }

    public static class BusViewHolder extends AbstractFlipperRecyclerViewHolder {

        /**
         * No extra sides are added, so getAllSides returns just the default and contact sides.
         */
        public BusViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new BusDefaultCardSide(defaultCardOptionsListener);
        }
    }
}
