package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * The flight being booked, as far as checkout needs it: its routes with their baggage.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Flight implements Serializable {

	private static final long serialVersionUID = -2599306498853562233L;

	private List<Route> routes;

	public List<Route> getRoutes() {
		return routes;
	}

	public void setRoutes(List<Route> routes) {
		this.routes = routes;
	}
}
