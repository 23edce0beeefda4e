package com.ixnerex.flights.api.domain;

/**
 * An airline as the flight views show it: its code (used to find its icon) and its name.
 */
public interface IAirline {

    public String getId();

    public String getName();

}
