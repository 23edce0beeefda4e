/*
 * Supplies the insurance reservation item class, the insurance product type and a holder factory
 * to the shared flippable-card base. Unlike the hotel and rental holders, this holder adds no
 * extra sides, so it keeps exactly the sides its base reports, with an insurance default side as
 * its face.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.destinationservices.InsuranceReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.insurance.InsuranceDefaultCardSide;

public abstract class InsuranceRecyclerViewType
        extends AbstractFlipperRecyclerViewType<InsuranceReservation, InsuranceRecyclerViewType.InsuranceViewHolder> {

    @Override
    protected Class<InsuranceReservation> getItemClass() {
        return InsuranceReservation.class;
    }

    @Override
    protected InsuranceViewHolder createHolder(View view) {
        // Each holder is created with the view type's current more-options listener.
        return new InsuranceViewHolder(view, getMoreOptionsSelectedListener());
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.INSURANCE;
    }

    public static class InsuranceViewHolder extends AbstractFlipperRecyclerViewHolder {

        public InsuranceViewHolder(View view, AbstractDefaultCardSide.DefaultCardOptionsListener onMoreOptionsSelectedListener) {
            super(view, onMoreOptionsSelectedListener);
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            // Uses the holder's defaultCardOptionsListener field, so option taps on the front face
            // are reported through it.
            return new InsuranceDefaultCardSide(defaultCardOptionsListener);
        }
    }
}
