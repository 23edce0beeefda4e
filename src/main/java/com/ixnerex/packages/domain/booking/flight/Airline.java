package com.ixnerex.packages.domain.booking.flight;

/**
 * Operating or marketing airline of a cart booking segment: the same model (code, name) as the
 * flights module's airline, whose code is also the id used for the icon lookup.
 */
public class Airline extends com.ixnerex.flights.domain.Airline {

    private static final long serialVersionUID = 1L;
}
