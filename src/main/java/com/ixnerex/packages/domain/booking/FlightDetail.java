/*
 * Models a booked package flight as a serializable bean that also implements IFlight, so
 * flight-oriented code can read it through route lists and departure times. Each direction holds a
 * single Route, which is wrapped in a one-element list when requested. Departure and arrival dates
 * arrive as strings and are parsed into Date objects when set. The passenger total and baggage
 * presence are derived from the stored fields on each call.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.packages.domain.booking.flight.Route;
import com.ixnerex.packages.util.PackageDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FlightDetail implements Serializable, IFlight {

    private static final long serialVersionUID = -975759723882054635L;

    private Route outbound;
    private Route inbound;
    @JsonProperty("adult_passengers")
    private int adultPassengers;
    @JsonProperty("child_passengers")
    private int childPassengers;
    @JsonProperty("infant_passengers")
    private int infantPassengers;
    /**
     * The public setter takes a String and stores the result of
     * PackageDateUtils.parseCartBookingFlightDate, so no setter accepts a Date directly; arrival
     * works the same way.
     */
    @JsonProperty("departure_date")
    private Date departure;
    @JsonProperty("arrival_date")
    private Date arrival;
    @JsonProperty("stops_description")
    private String stopsDescription;
    private String provider;
    @JsonProperty("commercial_policy_description")
    private String commercialPolicyDescription;
    @JsonProperty("validating_carrier")
    private String validatingCarrier;
    

    public Route getOutbound() {
        return outbound;
    }

    public void setOutbound(Route outbound) {
        this.outbound = outbound;
    }

    public Route getInbound() {
        return inbound;
    }

    public void setInbound(Route inbound) {
        this.inbound = inbound;
    }

    public Date getDeparture() {
        return departure;
    }

    /**
     * Parses the raw text with the cart booking flight date parser; that parser decides the
     * outcome for a null or malformed string.
     */
    public void setDeparture(String departureStr) {
        this.departure = PackageDateUtils.parseCartBookingFlightDate(departureStr);
    }

    public Date getArrival() {
        return arrival;
    }

    public void setArrival(String arrivalStr) {
        this.arrival = PackageDateUtils.parseCartBookingFlightDate(arrivalStr);
    }

    public int getAdultPassengers() {
        return adultPassengers;
    }

    public void setAdultPassengers(int adultPassengers) {
        this.adultPassengers = adultPassengers;
    }

    public int getChildPassengers() {
        return childPassengers;
    }

    public void setChildPassengers(int childPassengers) {
        this.childPassengers = childPassengers;
    }

    public int getInfantPassengers() {
        return infantPassengers;
    }

    public void setInfantPassengers(int infantPassengers) {
        this.infantPassengers = infantPassengers;
    }

    public String getStopsDescription() {
        return stopsDescription;
    }

    public void setStopsDescription(String stopsDescription) {
        this.stopsDescription = stopsDescription;
    }

    /**
     * Sums adults, children and infants on each call; for 2 adults, 1 child and 1 infant it
     * returns 4.
     */
    public int getPassengerCount() {
        return adultPassengers + childPassengers + infantPassengers;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getCommercialPolicyDescription() {
        return commercialPolicyDescription;
    }

    public void setCommercialPolicyDescription(String commercialPolicyDescription) {
        this.commercialPolicyDescription = commercialPolicyDescription;
    }

    /**
     * Wraps the single outbound route in a fixed-size one-element list; if outbound is null, the
     * list holds one null element rather than being empty. The inbound variant behaves the same
     * way.
     */
    @Override
    public List<? extends IRoute> getOutboundRoutes() {
        return Arrays.asList(this.outbound);
    }

    @Override
    public List<? extends IRoute> getInboundRoutes() {
        return Arrays.asList(this.inbound);
    }

    /**
     * Reads directly from the outbound route, so outbound must be set; a null outbound throws
     * NullPointerException. The inbound variant has the same requirement.
     */
    @Override
    public Date getOutboundDepartureDateTime() {
        return outbound.getDepartureDateTime();
    }

    @Override
    public Date getInboundDepartureDateTime() {
        return inbound.getDepartureDateTime();
    }

    /**
     * Always returns an empty id, because this class stores no identifier of its own.
     */
    @Override
    public String getId() {
        return "";
    }

	public String getValidatingCarrier() {
		return validatingCarrier;
	}

	public void setValidatingCarrier(String validatingCarrier) {
		this.validatingCarrier = validatingCarrier;
	}
    
    /**
     * True when at least one direction is present and carries baggage data; false when both routes
     * are null or neither has baggage.
     */
    public boolean hasBaggageInformation() {
        return (outbound != null && outbound.getBaggage() != null) || (inbound != null && inbound.getBaggage() != null);
    }
}
