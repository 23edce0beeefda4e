/*
 * Holds one flight leg: its endpoints as SegmentPoints, departure and arrival Dates, cabin,
 * flight, marketing airline and operating airline, exposed through ISegment. Setting a departure
 * or arrival Date also stores its HH:mm text, which getDepartureTime and getArrivalTime return, so
 * the text matches the Date only when the Date goes through its setter. Descriptions and cabin
 * type are null-checked, while getFlightId, getFromCode and getToCode dereference flight, from and
 * to directly.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.packages.domain.booking.flight.Stopover;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Segment implements Serializable, ISegment {

    private static final long  serialVersionUID = -5141043828031035211L;

    /**
     * Bound from the JSON key "stop".
     */
    @JsonProperty("stop")
    private Stopover           stopover;
    private String             departureTime;
    private String             arrivalTime;
    private SegmentPoint       from;
    private SegmentPoint       to;
    private Date               departure;
    private Date               arrival;
    private Cabin              cabin;
    private Flight             flight;
    private String             duration;
    private boolean            overnight;
    private Airline            airline;
    private Airline            operator;

    public SegmentPoint getFrom() {
        return from;
    }

    public void setFrom(SegmentPoint from) {
        this.from = from;
    }

    public SegmentPoint getTo() {
        return to;
    }

    @Override
    public String getFlightId() {
        // Reads the number from flight, which must be set.
        return flight.getNumber();
    }

    @Override
    public String getFromCode() {
        return from.getCode();
    }

    @Override
    public String getToCode() {
        return to.getCode();
    }

    @Override
    public String getDepartureTime() {
        return departureTime;
    }

    @Override
    public Date getDepartureDateTime() {
        return departure;
    }

    @Override
    public String getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public Date getArrivalDateTime() {
        return arrival;
    }

    @Override
    public List<? extends IStopover> getStopovers() {
        return null;
    }

    public void setTo(SegmentPoint to) {
        this.to = to;
    }

    public Date getDeparture() {
        return departure;
    }

    public void setDeparture(Date departure) {
        this.departure = departure;
        // Refreshes the derived time text; a departure at 14:05 stores "14:05". departureTime has
        // no setter of its own, so this is the only way it changes.
        this.departureTime = this.getHourOfDay(departure);
    }

    public Date getArrival() {
        return arrival;
    }

    public void setArrival(Date arrival) {
        this.arrival = arrival;
        // Keeps arrivalTime in step with arrival, as setDeparture does for departures.
        this.arrivalTime = this.getHourOfDay(arrival);
    }

    private String getHourOfDay(Date fullDate){
       // The pattern HH:mm gives a 24-hour clock with hours and minutes only, e.g. 09:40 or 21:15.
       return DateUtils.format(fullDate, "HH:mm", true);
    }

    public Cabin getCabin() {
        return cabin;
    }

    public void setCabin(Cabin cabin) {
        this.cabin = cabin;
    }

    public Flight getFlight() {
        return flight;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getCabinTypeDescription() {
        // Yields null when no cabin is set rather than failing.
        return cabin != null ? cabin.getType() : null;
    }

    @Override
    public void setCabinTypeDescription(String cabinTypeDescription) {
    }

    @Override
    public String getFromDescription() {
        return from != null ? from.getDescription() : null;
    }

    @Override
    public String getToDescription() {
        return to != null ? to.getDescription() : null;
    }

    @Override
    public String getCompleteFlightId() {
        return "";
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isOvernight() {
        return overnight;
    }

    public void setOvernight(boolean overnight) {
        this.overnight = overnight;
    }

    @Override
    public Airline getAirline() {
        return airline;
    }

    /**
     * Operating carrier, kept apart from airline, which getAirline returns and Route.getAirlines
     * collects.
     */
    public IAirline getOperatedBy() {
        return operator;
    }

    public void setAirline(Airline airline) {
        this.airline = airline;
    }

    public void setOperator(Airline operator) {
        this.operator = operator;
    }

}
