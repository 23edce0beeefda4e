package com.ixnerex.travelkit.domain.flighttracker;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * status holds a FlightStatusType name. The enum does not override toString, so matches are exact
 * and case-sensitive: "LANDED" matches, "landed" matches nothing.
 */
public class FlightStatus implements Serializable {

    private static final long serialVersionUID = 6188300565923359348L;

    private String status;

    private String from;

    @JsonProperty("departure_terminal")
    private String departureTerminal;

    @JsonProperty("departure_gate")
    private String departureGate;

    private String to;

    @JsonProperty("arrival_terminal")
    private String arrivalTerminal;

    @JsonProperty("arrival_gate")
    private String arrivalGate;

    @JsonProperty("departure_time")
    private FlightTime departureTime;

    @JsonProperty("arrival_time")
    private FlightTime arrivalTime;

    private Delays delays;

    private IAirport fromAirport;

    private IAirport toAirport;

    /**
     * Returns true if {@link FlightStatusType} is scheduled.
     */
    public boolean isScheduled() {
        // A null status makes every isX check return false, because the constant is the receiver
        // of equals.
        return FlightStatusType.SCHEDULED.toString().equals(this.status);
    }

    /**
     * Returns true if {@link FlightStatusType} is active.
     */
    public boolean isActive() {
        return FlightStatusType.ACTIVE.toString().equals(this.status);
    }

    /**
     * Returns true if {@link FlightStatusType} is landed.
     */
    public boolean isLanded() {
        return FlightStatusType.LANDED.toString().equals(this.status);
    }

    /**
     * Returns true if {@link FlightStatusType} is cancelled.
     */
    public boolean isCancelled() {
        // Compares against the CANCELED spelling of the constant.
        return FlightStatusType.CANCELED.toString().equals(this.status);
    }

    /**
     * Returns true if {@link FlightStatusType} is unknown.
     */
    public boolean isUnknown() {
        return FlightStatusType.UNKNOWN.toString().equals(this.status);
    }

    /**
     * Returns true if {@link FlightStatusType} is notOperational.
     */
    public boolean isNotOperational() {
        return FlightStatusType.NOT_OPERATIONAL.toString().equals(this.status);
    }

    /**
     * Returns true if {@link FlightStatusType} is diverted.
     */
    public boolean isDiverted() {
        return FlightStatusType.DIVERTED.toString().equals(this.status);
    }

    /**
     * Returns true if {@link FlightStatusType} is redirected.
     */
    public boolean isRedirected() {
        return FlightStatusType.REDIRECTED.toString().equals(this.status);
    }

    /**
     * Returns true if when a departure time has passed yet.
     */
    public boolean isDepartureTimePast() {
        // Landed is always past. Diverted or redirected compares the real time with now, and any
        // other status is false. A null real time would throw here.
        return (this.isLanded() || ((this.isDiverted() || this.isRedirected()) && this.getDepartureflightRealTime()
                .before(DateUtils.now())));
    }

    /**
     * Returns true if when a arrival time has passed yet.
     */
    public boolean isArrivalTimePast() {
        return (this.isLanded() || ((this.isDiverted() || this.isRedirected()) && this.getArrivalflightRealTime()
                .before(DateUtils.now())));
    }

    /**
     * Returns departure real time.
     */
    public Date getDepartureflightRealTime() {
        return this.getFlightRealTime(this.departureTime);
    }

    /**
     * Returns arival real time.
     */
    public Date getArrivalflightRealTime() {
        return this.getFlightRealTime(this.arrivalTime);
    }

    /**
     * Returns an flight real time.
     */
    public Date getFlightRealTime(final FlightTime flightTime) {
        // The initial Date is overwritten on every branch and never returned.
        Date result = new Date();
        // An actual time counts only for LANDED or ACTIVE. Otherwise estimated wins, then
        // scheduled gate, which may itself be null. A null status or flightTime throws.
        if ((this.status.equals(FlightStatusType.LANDED.toString()) || this.status.equals(FlightStatusType.ACTIVE
                .toString())) && (flightTime.getActual() != null)) {
            result = flightTime.getActual();
        } else if (flightTime.getEstimated() != null) {
            result = flightTime.getEstimated();
        } else {
            result = flightTime.getScheduledGate();
        }
        return result;
    }

    /**
     * Returns true if a flight is delayed.
     */
    public boolean isDelayed() {
        // Delays above 10 count; exactly 10 does not. Only SCHEDULED, ACTIVE and LANDED read
        // delays, and those throw if it is null. Every other status returns false.
        boolean result = false;
        if (this.isScheduled()) {
            // Scheduled flights are judged by departure gate delay.
            if (this.delays.getDepartureGate() != null && this.delays.getDepartureGate() > 10) {
                result = true;
            }
        } else if (this.isActive()) {
            // Active flights are judged by arrival gate delay.
            if (this.delays.getArrivalGate() != null && this.delays.getArrivalGate() > 10) {
                result = true;
            }
        } else if (this.isLanded()) {
            // Landed flights prefer the getArrivalRunaway delay and fall back to arrival gate.
            Long delay = this.delays.getArrivalRunaway();
            if (delay == null) {
                delay = this.delays.getArrivalGate();
            }
            if (delay != null && delay > 10) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true if flight times not null.
     */
    public boolean flightTimesNotNull(final FlightTime flightTime) {
        // Both sides are needed, because the real time can come from actual or estimated even when
        // scheduled gate is null.
        return (flightTime.getScheduledGate() != null && this.getFlightRealTime(flightTime) != null);
    }

    /**
     * Returns flight difference minutes.
     */
    public int getFlightDifferenceMinutes(final FlightTime flightTime) {
        // Passes scheduled gate first and real time second. Check flightTimesNotNull before
        // calling.
        return DateUtils.differenceInMinutes(flightTime.getScheduledGate(), this.getFlightRealTime(flightTime));
    }

    /**
     * Returns status.
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * Sets status.
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Returns from.
     */
    public String getFrom() {
        return this.from;
    }

    /**
     * Sets from.
     */
    public void setFrom(final String from) {
        this.from = from;
    }

    /**
     * Returns departure terminal.
     */
    public String getDepartureTerminal() {
        return this.departureTerminal;
    }

    /**
     * Sets departure terminal.
     */
    public void setDepartureTerminal(final String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    /**
     * Returns departure gate.
     */
    public String getDepartureGate() {
        return this.departureGate;
    }

    /**
     * Sets departure gate.
     */
    public void setDepartureGate(final String departureGate) {
        this.departureGate = departureGate;
    }

    /**
     * Returns to.
     */
    public String getTo() {
        return this.to;
    }

    /**
     * Sets to.
     */
    public void setTo(final String to) {
        this.to = to;
    }

    /**
     * Returns arrival terminal.
     */
    public String getArrivalTerminal() {
        return this.arrivalTerminal;
    }

    /**
     * Sets arrival terminal.
     */
    public void setArrivalTerminal(final String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    /**
     * Returns arrival gate.
     */
    public String getArrivalGate() {
        return this.arrivalGate;
    }

    /**
     * Sets arrival gate.
     */
    public void setArrivalGate(final String arrivalGate) {
        this.arrivalGate = arrivalGate;
    }

    /**
     * Returns departure time.
     */
    public FlightTime getDepartureTime() {
        return this.departureTime;
    }

    /**
     * Sets departure time.
     */
    public void setDepartureTime(final FlightTime departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Returns arrival time.
     */
    public FlightTime getArrivalTime() {
        return this.arrivalTime;
    }

    /**
     * Sets arrival time.
     */
    public void setArrivalTime(final FlightTime arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /**
     * Returns delays.
     */
    public Delays getDelays() {
        return this.delays;
    }

    /**
     * Sets delays.
     */
    public void setDelays(final Delays delays) {
        this.delays = delays;
    }

    /**
     * Returns fromAirport.
     */
    public IAirport getFromAirport() {
        return this.fromAirport;
    }

    /**
     * Sets fromAirpot.
     */
    public void setFromAirport(final IAirport fromAirport) {
        this.fromAirport = fromAirport;
    }

    /**
     * Returns toAirport.
     */
    public IAirport getToAirport() {
        return this.toAirport;
    }

    /**
     * Sets toAirport.
     */
    public void setToAirport(final IAirport toAirport) {
        this.toAirport = toAirport;
    }

    public enum FlightStatusType {
        SCHEDULED,
        ACTIVE,
        LANDED,
        CANCELED,
        UNKNOWN,
        NOT_OPERATIONAL,
        DIVERTED,
        REDIRECTED
    }


}
