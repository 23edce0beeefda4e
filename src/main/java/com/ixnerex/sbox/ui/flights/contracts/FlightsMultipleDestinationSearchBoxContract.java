/*
 * Multi-destination search box contracts: the shared presenter gains adding a route and removing
 * the route at a given position, while the view adds nothing.
 */
package com.ixnerex.sbox.ui.flights.contracts;

import com.ixnerex.sbox.ui.flights.FlightsSearchboxContract;

public interface FlightsMultipleDestinationSearchBoxContract {

    interface Presenter extends FlightsSearchboxContract.Presenter {

        void addRoute();

        void removeRoute(int position);

    }

    interface View extends FlightsSearchboxContract.View<Presenter> {

    }
}
