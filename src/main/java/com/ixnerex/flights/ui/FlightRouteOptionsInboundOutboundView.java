package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.flights.api.domain.IFlight;

/**
 * Implemented by FlightRouteOptionsBodyView, which reads both selections as 1-based positions in
 * the flight's route lists.
 */
public interface FlightRouteOptionsInboundOutboundView {

    /**
     * Sets the flight properties over the view, and sets the selected routes for inbound and outbound.
     * 
     * @param fragment
     *            Fragment that must set listeners or open new fragments.
     * @param flight
     *            Flight to fill data from
     * @param inboundSelection
     *            Selected choice for inbound.
     * @param outboundSelection
     *            Selected choice for outbound
     */

    void initViewDataWithInboundAndOutboundChoice(Fragment fragment, IFlight flight, Integer inboundSelection,  Integer outboundSelection);
}
