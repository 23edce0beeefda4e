/*
 * A stop at one airport within a segment, given by its start and end dates, times, duration and
 * location.
 */
package com.ixnerex.flights.api.domain;

import java.util.Date;

public interface IStopover {

    public IAirport getLocation();

    public Date getEndDate();

    public Date getStartDate();

    public String getDuration();

    public String getStartTime();

    public String getEndTime();

    public String getLocationCode();

    public String getLocationDescription();

}
