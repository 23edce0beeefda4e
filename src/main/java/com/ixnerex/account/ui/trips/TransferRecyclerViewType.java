/*
 * Binds transfer reservations to flippable recycler cards: the base flipper type learns the item
 * class and the TRANSFER reservation type, and each holder shows a transfer card as its default
 * face. A concrete subclass, like the one nested in TripDetailFragment, must provide the owning
 * fragment and the options listener.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.destinationservices.TransferReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.transfer.TransferDefaultCardSide;

public abstract class TransferRecyclerViewType extends AbstractFlipperRecyclerViewType<TransferReservation, TransferRecyclerViewType.TransferViewHolder> {

    @Override
    protected Class<TransferReservation> getItemClass() {
        return TransferReservation.class;
    }

    @Override
    protected TransferViewHolder createHolder(View itemView) {
        return new TransferViewHolder(itemView, getMoreOptionsSelectedListener());
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.TRANSFER;
    }

    public static class TransferViewHolder extends AbstractFlipperRecyclerViewHolder {

        public TransferViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            // The listener saved by the base holder constructor is handed to the card side, so
            // taps on the card face reach the same listener the type supplied.
            return new TransferDefaultCardSide(defaultCardOptionsListener);
        }

    }

}
