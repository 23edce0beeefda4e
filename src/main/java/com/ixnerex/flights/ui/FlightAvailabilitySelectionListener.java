/*
 * Receives the availability the user picked, optional outbound and inbound indexes, and its list
 * position.
 */
package com.ixnerex.flights.ui;

import com.ixnerex.flights.domain.IBaseFlightAvailability;

public interface FlightAvailabilitySelectionListener  {

    public void onSelectedFlightAvailability(IBaseFlightAvailability selectedAvailability, Integer outboundIdx, Integer inboundIdx, Integer position);

}
