package com.ixnerex.flights.domain.busquets;

import com.ixnerex.flights.api.domain.IAirport;

import java.io.Serializable;

/**
 * A departure or arrival: airport code, date and time as sent. The airport itself is filled in
 * from the response's reference data.
 */
public class ScheduleBusquets implements Serializable {

	private static final long serialVersionUID = -6557021745611700547L;

	private String airportCode;

	private String date;

	private String time;

	private IAirport airport;

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public IAirport getAirport() {
		return airport;
	}

	public void setAirport(IAirport airport) {
		this.airport = airport;
	}
}
