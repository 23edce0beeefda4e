/*
 * Maps one flight leg from JSON and serves it through the segment interface. Departure and arrival
 * are kept as raw date-time strings. Each interface call passes the raw string and the "T"
 * separator to AccountDateUtils, which takes out the date and time parts and parses them when a
 * Date is needed. Carriers are turned into new Airline objects on each call. The airport-based
 * methods read the airport objects directly and expect them to be set.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.Airline;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightSegment implements Serializable, ISegment {

	private static final String DATE_TIME_FORMAT_SEPARATOR = "T";

	@JsonProperty("arrival_airport")
	private FlightAirport arrivalAirport;
	@JsonProperty("arrival_city_code")
	private String arrivalCityCode;
	@JsonProperty("arrival_date")
	private String arrivalDate;
	@JsonProperty("departure_airport")
	private FlightAirport departureAirport;
	@JsonProperty("departurel_city_code")
	private String departureCityCode;
	@JsonProperty("departure_date")
	private String departureDate;
	@JsonProperty("flight_number")
	private int flightNumber;
	@JsonProperty("marketing_carrier")
	private FlightCarrier marketingCarrier;
	private long minutes;
	@JsonProperty("operating_carrier")
	private FlightCarrier operatingCarrier;

	public FlightAirport getArrivalAirport() {
		return arrivalAirport;
	}

	public void setArrivalAirport(FlightAirport arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public String getArrivalCityCode() {
		return arrivalCityCode;
	}

	public void setArrivalCityCode(String arrivalCityCode) {
		this.arrivalCityCode = arrivalCityCode;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public FlightAirport getDepartureAirport() {
		return departureAirport;
	}

	public void setDepartureAirport(FlightAirport departureAirport) {
		this.departureAirport = departureAirport;
	}

	public String getDepartureCityCode() {
		return departureCityCode;
	}

	public void setDepartureCityCode(String departureCityCode) {
		this.departureCityCode = departureCityCode;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public int getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(int flightNumber) {
		this.flightNumber = flightNumber;
	}

	public FlightCarrier getMarketingCarrier() {
		return marketingCarrier;
	}

	public void setMarketingCarrier(FlightCarrier marketingCarrier) {
		this.marketingCarrier = marketingCarrier;
	}

	public FlightCarrier getOperatingCarrier() {
		return operatingCarrier;
	}

	public void setOperatingCarrier(FlightCarrier operatingCarrier) {
		this.operatingCarrier = operatingCarrier;
	}

	public long getMinutes() {
		return minutes;
	}

	public void setMinutes(long minutes) {
		this.minutes = minutes;
	}

	@Override
	public String getFlightId() {
		// Gives the flight number as decimal text; for example, 1234 becomes "1234", and an unset
		// number gives "0".
		return Integer.toString(getFlightNumber());
	}

	@Override
	public IAirport getFrom() {
		return this.departureAirport;
	}

	@Override
	public String getFromCode() {
		// Reads the airport with no null check, so a segment without a departure airport fails
		// here. The same applies to the other code and description methods.
		return this.departureAirport.getCode();
	}

	@Override
	public IAirport getTo() {
		return this.arrivalAirport;
	}

	@Override
	public String getToCode() {
		return this.arrivalAirport.getCode();
	}

	@Override
	public String getDepartureTime() {
		return AccountDateUtils.extractTimePart(this.departureDate, DATE_TIME_FORMAT_SEPARATOR);
	}

	/**
	 * Splits the raw departure string into its date and time parts and parses the two together
	 * into a Date. This is the same string whose time part getDepartureTime returns.
	 */
	@Override
	public Date getDepartureDateTime() {
		String departureTime = AccountDateUtils.extractTimePart(this.departureDate, DATE_TIME_FORMAT_SEPARATOR);
		String departureDate = AccountDateUtils.extractDatePart(this.departureDate, DATE_TIME_FORMAT_SEPARATOR);
		return AccountDateUtils.parseFlightDateTime(departureDate, departureTime);
	}

	@Override
	public String getArrivalTime() {
		return AccountDateUtils.extractTimePart(this.arrivalDate, DATE_TIME_FORMAT_SEPARATOR);
	}

	@Override
	public Date getArrivalDateTime() {
		String arrivalTime = AccountDateUtils.extractTimePart(this.arrivalDate, DATE_TIME_FORMAT_SEPARATOR);
		String arrivalDate = AccountDateUtils.extractDatePart(this.arrivalDate, DATE_TIME_FORMAT_SEPARATOR);
		return AccountDateUtils.parseFlightDateTime(arrivalDate, arrivalTime);
	}

	@Override
	public Airline getAirline() {
		// Builds a new Airline from the marketing carrier's code and description on each call, or
		// returns null when no carrier is set. getOperatedBy does the same with the operating
		// carrier.
		return (this.marketingCarrier != null ? new Airline (this.marketingCarrier.getCode(), this.marketingCarrier.getDescription()) : null);
	}

	@Override
	public Airline getOperatedBy() {
		return (this.operatingCarrier != null ? new Airline(this.operatingCarrier.getCode(), this.operatingCarrier.getDescription()) : null);
	}

	/**
	 * Returns null, as do the other overrides below whose data this segment does not hold; the
	 * matching setter stores nothing.
	 */
	@Override
	public String getDuration() {
		return null;
	}

	@Override
	public List<IStopover> getStopovers() {
		return null;
	}

	@Override
	public String getCabinTypeDescription() {
		return null;
	}

	@Override
	public void setCabinTypeDescription(String cabinTypeDescription) {
	}

	@Override
	public String getFromDescription() {
		return this.departureAirport.getDescription();
	}

	@Override
	public String getToDescription() {
		return this.arrivalAirport.getDescription();
	}

	@Override
	public String getCompleteFlightId() {
		return null;
	}

}
