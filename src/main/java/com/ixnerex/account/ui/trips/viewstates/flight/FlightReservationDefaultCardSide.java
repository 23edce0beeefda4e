/*
 * Default side of a flight reservation card that adds nothing to FlightDefaultCardSide and only
 * passes the options listener up to it.
 */
package com.ixnerex.account.ui.trips.viewstates.flight;

import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;

public class FlightReservationDefaultCardSide extends FlightDefaultCardSide {

    public FlightReservationDefaultCardSide(AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
        super(defaultCardOptionsListener);
    }
}
