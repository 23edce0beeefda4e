package com.ixnerex.domain.booking;

import java.io.Serializable;

/**
 * What the flight checkout form sends to book: the checkout ticket and the filled input
 * (passengers, contact, payment).
 */
public class FlightDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ticket;
	private InputDefinition flightInputDefinition;

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public InputDefinition getFlightInputDefinition() {
		return flightInputDefinition;
	}

	public void setFlightInputDefinition(InputDefinition flightInputDefinition) {
		this.flightInputDefinition = flightInputDefinition;
	}
}
