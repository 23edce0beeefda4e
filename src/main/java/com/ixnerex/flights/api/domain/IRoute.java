/*
 * Read-only, serializable view of a route: its segments, endpoints, airlines and timing, with
 * codes, descriptions, times and durations given as ready values next to the underlying objects.
 */
package com.ixnerex.flights.api.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IRoute extends Serializable {

    /**
     * Wildcard return types let implementations return lists and sets of their own segment and
     * airline subtypes.
     */
    public List<? extends ISegment> getSegments();

    public IAirport getFrom();

    public IAirport getTo();

    public int getScaleCount();

    public Set<? extends IAirline> getAirlines();

    public String getFromCode();

    public String getToCode();

    public String getFromDescription();

    public String getToDescription();

    public Date getDepartureDateTime();

    public String getArrivalTime();

    public String getDepartureTime();

    public Integer getChoice();

    public boolean hasStopovers();

    public Integer getLayovers();

    public String getDuration();

    public String getDaysDifference();

}
