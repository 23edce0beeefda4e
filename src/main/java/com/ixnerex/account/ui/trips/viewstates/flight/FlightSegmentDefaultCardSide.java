/*
 * Default side of a flight segment card that adds nothing to FlightDefaultCardSide and only passes
 * the options listener up to it.
 */
package com.ixnerex.account.ui.trips.viewstates.flight;

import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;

public class FlightSegmentDefaultCardSide extends FlightDefaultCardSide {

    public FlightSegmentDefaultCardSide(AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
        super(defaultCardOptionsListener);
    }

}
