/*
 * Models one direction of a flight itinerary as an ordered list of segments, a layovers summary
 * and a raw duration text, and answers the AbstractRoute queries from them. Origin, destination,
 * times and IATA codes come from the first and last segment, so these calls need a non-null,
 * non-empty segments list. Stop counts come from two places: getLayovers and getScaleCount read
 * the Layovers object, while hasStopovers sums what the segments report.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class Route extends AbstractRoute implements Serializable {

    private static final long  serialVersionUID = -8597122043217270935L;
    private static final String ZERO            = "0";

    private int                id;
    private String             duration;
    /**
     * Bound from the JSON key "stopovers"; getLayovers, getLayoversText, getScaleCount and
     * toString all dereference it, so it must be set before they run.
     */
    @JsonProperty("stopovers")
    private Layovers           layovers;
    private List<Segment>      segments;

    public Route() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDuration() {

        // Strips every letter and turns each space into a colon, so "2h 30m" becomes "2 30" and
        // then "2:30"; duration must be set.
        String durationTemp = duration.replaceAll("[A-Za-z]", "").replace(" ", ":");

        // Text with no space yields no colon, so ":0" is appended to keep the hours:minutes shape,
        // e.g. "5h" gives "5:0".
        if (!durationTemp.contains(":")) {
            durationTemp = durationTemp + ":" + ZERO;
        }

        return durationTemp;
    }

    @Override
    public IAirport getFrom() {
        return this.getInitialSegment().getFrom();
    }

    @Override
    public IAirport getTo() {
        return this.getFinalSegment().getTo();
    }

    @Override
    public String getFromCode() {
        return this.getInitialSegment().getFromCode();
    }

    @Override
    public String getToCode() {
        return this.getFinalSegment().getToCode();
    }

    @Override
    public Integer getChoice() {
        return this.id;
    }

    @Override
    public String getDepartureTime() {
        return this.getInitialSegment().getDepartureTime();
    }

    @Override
    public String getArrivalTime() {
        return this.getFinalSegment().getArrivalTime();
    }

    @Override
    public Integer getLayovers() {
        return layovers.getAmount();
    }

    public String getLayoversText() {
        return layovers.getText();
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLayovers(Layovers layovers) {
        this.layovers = layovers;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    @Override
    public int getScaleCount() {
        // Same value as getLayovers: the amount in the layovers object, not the per-segment
        // stopover count.
        return layovers.getAmount();
    }

    /**
     * Adds up the stopover list sizes of all segments; two segments reporting one and two
     * stopovers give 3.
     */
    private int getStopoverCount() {
        int stopoversCount = 0;
        for (Segment segment : segments) {
            // segments without stopover info count as none
            if (segment.getStopovers() != null) {
                stopoversCount = stopoversCount + segment.getStopovers().size();
            }
        }
        return stopoversCount;
    }

    @Override
    public boolean hasStopovers() {
        return getStopoverCount() > 0;
    }

    @Override
    public String getFromDescription() {
        return getFrom() != null ? getFrom().getDescription() : null;
    }

    @Override
    public String getToDescription() {
        return getTo() != null ? getTo().getDescription() : null;
    }

    @Override
    public Set<? extends IAirline> getAirlines() {
        // Walks the segments in order and adds each segment's airline, so an airline flown on
        // several segments goes into the set once.
        Set<Airline> airlines = Sets.newLinkedHashSet();
        for (Segment segment : segments) {
            airlines.add(segment.getAirline());
        }
        return airlines;
    }

    @Override
    public Date getDepartureDateTime() {
        return getSegments().get(0).getDepartureDateTime();
    }

    @Override
    public String getDaysDifference() {
        return "";
    }

    @Override
    public AbstractBaggage getBaggage() {
        return null;
    }

    @Override
    public void setBaggage(AbstractBaggage baggage) {
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    /**
     * Unlike getFromCode, which gives the airport's IATA code, this gives the IATA code of the
     * departure point's city.
     */
    public String getFromIata(){
        return getInitialSegment().getFrom().getCity().getIata();
    }

    public String getToIata(){
        return getFinalSegment().getTo().getCity().getIata();
    }

    /**
     * With a single segment both helpers return the same element; an empty list throws
     * IndexOutOfBoundsException.
     */
    private Segment getInitialSegment(){
        return this.segments.get(0);
    }

    private Segment getFinalSegment(){
        return this.segments.get(this.segments.size() -1);
    }

    @Override
    public String toString() {
        // Built from the first and last segment and the layovers amount, so it has the same
        // preconditions as the getters.
        return "Route [choice=" + id + ", duration=" + duration + ", from=" + this.getInitialSegment().getFrom().getAirport() + ", to="
                + this.getFinalSegment().getTo().getAirport() + ", departureTime=" + this.getInitialSegment().getDepartureTime()
                + ", arrivalTime=" + this.getFinalSegment().getArrivalTime() + ", layovers=" + layovers.getAmount() + ", segments="
                + segments + "]";
    }

}
