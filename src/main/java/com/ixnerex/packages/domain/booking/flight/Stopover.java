package com.ixnerex.packages.domain.booking.flight;

/**
 * A stop inside a cart booking segment: the same model (location, duration, start and end date
 * and time) as the flights module's stopover.
 */
public class Stopover extends com.ixnerex.flights.domain.Stopover {

    private static final long serialVersionUID = 1L;
}
