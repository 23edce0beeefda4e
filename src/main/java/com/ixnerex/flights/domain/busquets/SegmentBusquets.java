/*
 * Holds one flight segment: its departure and arrival schedules, flight details and airline codes.
 * fillDataFromReferenceMaps resolves the marketing airline code, the operator code and both
 * schedule airport codes into objects taken from the caller's lookup maps. Until it runs,
 * getAirline and getOperatedBy return whatever the setters stored, and the airport accessors
 * depend on what the schedules hold. The departure and arrival schedules must be set, or the
 * route, time and date accessors throw NullPointerException.
 */
package com.ixnerex.flights.domain.busquets;

import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.ixnerex.flights.util.FlightDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SegmentBusquets implements ISegment, Serializable {

    private static final long serialVersionUID = 6926089954503379378L;

    private ScheduleBusquets departure;
    private ScheduleBusquets arrival;
    private Integer daysDifference;
    private String duration;
    private String waitDuration;
    private String airlineCode;
    private String flightId;
    private String cabinType;
    private String equipmentCode;
    private Boolean nightFlight;
    private String segmentConnectionType;
    /**
     * The operating carrier, resolved from operatorCode; it is separate from airline, which is
     * resolved from airlineCode.
     */
    private IAirline operator;
    private IAirline airline;

    /**
     * Jackson fills this field from the JSON key "operatedBy", not from a key named after the
     * field.
     */
    @JsonProperty("operatedBy")
    private String operatorCode;

    public ScheduleBusquets getDeparture() {
        return departure;
    }

    public void setDeparture(ScheduleBusquets departure) {
        this.departure = departure;
    }

    public ScheduleBusquets getArrival() {
        return arrival;
    }

    public void setArrival(ScheduleBusquets arrival) {
        this.arrival = arrival;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    @Override
    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getCabinType() {
        return cabinType;
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public Boolean getNightFlight() {
        return nightFlight;
    }

    public void setNightFlight(Boolean nightFlight) {
        this.nightFlight = nightFlight;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getDaysDifference() {
        return daysDifference;
    }

    public void setDaysDifference(Integer daysDifference) {
        this.daysDifference = daysDifference;
    }

    public String getWaitDuration() {
        return waitDuration;
    }

    public void setWaitDuration(String waitDuration) {
        this.waitDuration = waitDuration;
    }

    public String getSegmentConnectionType() {
        return segmentConnectionType;
    }

    public void setSegmentConnectionType(String segmentConnectionType) {
        this.segmentConnectionType = segmentConnectionType;
    }

    @Override
    public IAirport getFrom() {
        return departure.getAirport();
    }

    @Override
    public IAirport getTo() {
        return arrival.getAirport();
    }

    @Override
    public String getFromCode() {
        return departure.getAirportCode();
    }

    @Override
    public String getToCode() {
        return arrival.getAirportCode();
    }

    @Override
    public String getDepartureTime() {
        return departure.getTime();
    }

    @Override
    public Date getDepartureDateTime() {
        // Parses the schedule's date string through FlightDateUtils each time it is called;
        // nothing is cached.
        return FlightDateUtils.parseBusquetsDate(departure.getDate());
    }

    @Override
    public String getArrivalTime() {
        return arrival.getTime();
    }

    @Override
    public Date getArrivalDateTime() {
        return FlightDateUtils.parseBusquetsDate(arrival.getDate());
    }

    @Override
    public List<? extends IStopover> getStopovers() {
        // Stopovers are not modelled for these segments, so this always returns null.
        return null;
    }

    @Override
    public IAirline getAirline() {
        return airline;
    }

    public void setAirline(IAirline airline) {
        this.airline = airline;
    }

    @Override
    public IAirline getOperatedBy() {
        // Returns the operator object, which stays null until setOperator or
        // fillDataFromReferenceMaps provides it.
        return operator;
    }

    public void setOperator(IAirline operator) {
        this.operator = operator;
    }

    @Override
    public String getCabinTypeDescription() {
        // Shares the cabinType field with getCabinType, so setCabinTypeDescription and
        // setCabinType overwrite the same value.
        return cabinType;
    }

    @Override
    public void setCabinTypeDescription(String cabinTypeDescription) {
        this.cabinType = cabinTypeDescription;
    }

    @Override
    public String getFromDescription() {
        return departure.getAirport().getDescription();
    }

    @Override
    public String getToDescription() {
        return arrival.getAirport().getDescription();
    }

    @Override
    public String getCompleteFlightId() {
        return null;
    }

    public void fillDataFromReferenceMaps(Map<String, IAirline> airlinesMap, Map<String, IAirport> airportsMap) {

        // A code absent from the map leaves the airline or operator null, replacing any object set
        // earlier.
        this.airline = airlinesMap.get(airlineCode);
        this.operator = airlinesMap.get(operatorCode);

        // Overwrites each schedule's airport with the map entry for its own code, so a missing
        // code sets the airport to null.
        departure.setAirport(airportsMap.get(departure.getAirportCode()));
        arrival.setAirport(airportsMap.get(arrival.getAirportCode()));

    }
}
