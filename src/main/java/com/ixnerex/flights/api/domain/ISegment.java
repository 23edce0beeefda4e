/*
 * One flight leg between two airports, with its airline and operating airline, flight ids,
 * departure and arrival as dates and strings, and any stopovers along the way.
 */
package com.ixnerex.flights.api.domain;

import java.util.Date;
import java.util.List;

public interface ISegment {

    public IAirport getFrom();

    public IAirport getTo();

    public IAirline getAirline();

    public IAirline getOperatedBy();

    public String getFlightId();

    public String getCompleteFlightId();

    public Date getDepartureDateTime();

    public Date getArrivalDateTime();

    public String getDepartureTime();

    public String getArrivalTime();

    public String getFromCode();

    public String getToCode();

    public String getFromDescription();

    public String getToDescription();

    public String getDuration();

    public String getCabinTypeDescription();

    /**
     * Cabin type description is the only property this contract lets callers change.
     */
    public void setCabinTypeDescription(String cabinTypeDescription);

    public List<? extends IStopover> getStopovers();

}
