/*
 * Callback from cart flight rows for a chosen flight with its routes, or a show-more request.
 */
package com.ixnerex.packages.ui.flights;

import com.ixnerex.packages.domain.shapi.FlightOption;
import com.ixnerex.packages.domain.shapi.Route;

public interface FlightAdapterListener {
    void onFlightSelected(FlightOption flight, Route outboundRoute, Route inboundRoute);
    void onShowMoreFlights();
}
