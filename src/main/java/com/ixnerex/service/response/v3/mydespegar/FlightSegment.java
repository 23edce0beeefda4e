/*
 * Holds one flight segment from the response: dates, airports, cities, cabin, flight number and
 * carriers. transformToSegment turns it into the domain Segment. It splits each date-time string
 * into date and time parts and resolves the cabin description through string resources. Carriers
 * become Airline objects only when they are present.
 */
package com.ixnerex.service.response.v3.mydespegar;

import android.content.res.Resources;

import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.domain.flight.Segment;
import com.ixnerex.util.DateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightSegment {

    /**
     * Separator between the date and time parts of the departure and arrival strings.
     */
    private static String DATE_TIME_FORMAT_SEPARATOR = "T";

    private String departureDate;

    private FlightAirport departureAirport;

    private FlightCity departureCity;

    private FlightCity arrivalCity;

    private FlightAirport arrivalAirport;

    private String arrivalDate;

    /**
     * Filled from the JSON key "marketingCabin" and kept as raw text until getCabinType parses it.
     */
    @JsonProperty("marketingCabin")
    private String cabinType;

    private long duration;

    private int flightNumber;

    private Carrier marketingCarrier;

    private Carrier operatingCarrier;
    
    public Carrier getMarketingCarrier() {
        return marketingCarrier;
    }

    public void setMarketingCarrier(Carrier marketingCarrier) {
        this.marketingCarrier = marketingCarrier;
    }

    public Carrier getOperatingCarrier() {
        return operatingCarrier;
    }

    public void setOperatingCarrier(Carrier operatingCarrier) {
        this.operatingCarrier = operatingCarrier;
    }

    public int getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(int flightNumber) {
        this.flightNumber = flightNumber;
    }

    public FlightAirport getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(FlightAirport departureAirport) {
        this.departureAirport = departureAirport;
    }

    public FlightCity getDepartureCity() {
        return departureCity;
    }

    public void setDepartureCity(FlightCity departureCity) {
        this.departureCity = departureCity;
    }

    public FlightCity getArrivalCity() {
        return arrivalCity;
    }

    public void setArrivalCity(FlightCity arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public FlightAirport getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(FlightAirport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    /**
     * Parses on every call. Unknown text logs a warning and gives null, as does UNDEFINED.
     */
    public CabinType getCabinType() {
        return CabinType.findByName(cabinType);
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Both airports must be set, since each is converted without a null check.
     */
    public Segment transformToSegment(Resources resources) {
        Segment segment = new Segment();
        // Each date-time string is split at the separator into a date part and a time part through
        // DateUtils.
        segment.setArrivalDate(DateUtils.extractDatePart(arrivalDate, DATE_TIME_FORMAT_SEPARATOR));
        segment.setArrivalTime(DateUtils.extractTimePart(arrivalDate, DATE_TIME_FORMAT_SEPARATOR));
        segment.setTo(arrivalAirport.transformToAiport());
        segment.setDepartureDate(DateUtils.extractDatePart(departureDate, DATE_TIME_FORMAT_SEPARATOR));
        segment.setDepartureTime(DateUtils.extractTimePart(departureDate, DATE_TIME_FORMAT_SEPARATOR));
        segment.setFrom(departureAirport.transformToAiport());
        // The flight number is stored as its decimal text, so 123 becomes "123".
        segment.setFlightId(Integer.toString(getFlightNumber()));
        // The cabin description is set only when the cabin resolves to a known class. Otherwise
        // the segment has none.
        if(getCabinType() != null) {
            segment.setCabinTypeDescription(resources.getString(getCabinType().getDescriptionResId()));
        }
        // A missing marketing or operating carrier leaves the matching airline field unset.
        if (marketingCarrier != null) {
            Airline airline = new Airline();
            airline.setCode(marketingCarrier.getCode());
            airline.setName(marketingCarrier.getDescription());
            segment.setAirline(airline);
        }
        if (operatingCarrier != null) {
            Airline operatedBy = new Airline();
            operatedBy.setCode(operatingCarrier.getCode());
            operatedBy.setName(operatingCarrier.getDescription());
            segment.setOperatedBy(operatedBy);
        }
        return segment;
    }

}
