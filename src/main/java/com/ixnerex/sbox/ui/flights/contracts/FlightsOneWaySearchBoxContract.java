/*
 * One-way search box contracts, reusing the shared flight presenter and view contracts without
 * adding methods.
 */
package com.ixnerex.sbox.ui.flights.contracts;

import com.ixnerex.sbox.ui.flights.FlightsSearchboxContract;

public interface FlightsOneWaySearchBoxContract {

    interface Presenter extends FlightsSearchboxContract.Presenter {
    }

    interface View extends FlightsSearchboxContract.View<Presenter> {
    }
}
