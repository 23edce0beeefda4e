package com.ixnerex.flights.api.domain;

import java.util.Date;

/**
 * Told when the user asks for the live status of a segment's flight. The departure date is in the
 * local timezone.
 */
public interface IShowFlightStatusClickListener {

    public void onShowFlightStatusClick(IAirline airline, String flightNumber, Date departureDate);

}
