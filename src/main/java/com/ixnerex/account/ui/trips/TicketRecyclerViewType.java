/*
 * Binds ticket reservations to flippable recycler cards: it tells the base flipper type which item
 * class and reservation type it handles, and it builds holders whose default face is a ticket
 * card. It stays abstract, and a concrete subclass such as the one inside TripDetailFragment
 * supplies the owning fragment and the card options listener.
 */
package com.ixnerex.account.ui.trips;

import android.view.View;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.destinationservices.TicketReservation;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ticket.TicketDefaultCardSide;

public abstract class TicketRecyclerViewType extends AbstractFlipperRecyclerViewType<TicketReservation, TicketRecyclerViewType.TicketViewHolder> {

    @Override
    protected Class<TicketReservation> getItemClass() {
        return TicketReservation.class;
    }

    @Override
    protected TicketViewHolder createHolder(View itemView) {
        // The listener is fetched each time a holder is built and stored in it, so every card this
        // type creates reports its option taps to that listener.
        return new TicketViewHolder(itemView, getMoreOptionsSelectedListener());
    }

    @Override
    protected ReservationType getProductType() {
        return ReservationType.TICKET;
    }

    public static class TicketViewHolder extends AbstractFlipperRecyclerViewHolder {

        public TicketViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
            super(itemView, defaultCardOptionsListener);
        }

        @Override
        protected AbstractDefaultCardSide createDefaultSide() {
            return new TicketDefaultCardSide(defaultCardOptionsListener);
        }

    }

}
