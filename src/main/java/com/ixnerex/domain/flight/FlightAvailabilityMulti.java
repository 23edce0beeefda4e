/*
 * Holds a priced offer made of an ordered list of routes, each with its own airlines, plus a
 * wishlist id that Jackson ignores. getAirlines merges the airlines of every route into one set.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.core.domain.flight.Airline;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Set;

public class FlightAvailabilityMulti extends BaseFlightAvailability {

	private static final long serialVersionUID = 4173393072069763932L;

	private List<Route> routes;

	@JsonIgnore
	private String wishlistId;

	public List<Route> getRoutes() {
		return routes;
	}

	public void setRoutes(List<Route> routes) {
		this.routes = routes;
	}

	/**
	 * Uses a linked set, so each airline appears once, in the order first met across the routes.
	 * The routes must be set beforehand, because the loop needs a non-null list.
	 */
	public Set<Airline> getAirlines() {
		Set<Airline> airlines = Sets.newLinkedHashSet();
		for (Route each : routes) {
			airlines.addAll(each.getAirlines());
		}
		return airlines;
	}
	
	public void setWishlistId(String wishlistId) {
		this.wishlistId = wishlistId;
	}

	public String getWishlistId() {
		return wishlistId;
	}

	@Override
	public String toString() {
		return "FlightAvailabilityMulti [routes=" + routes + ", wishlistId=" + wishlistId + ", getId()=" + getId()
			+ ", getCurrency()=" + getCurrency() + ", getPrice()=" + getPrice() + ", isFinalPrice()="
			+ isFinalPrice() + ", getAirline()=" + getAirline() + ", getValidatingCarrier()=" + getValidatingCarrier()
			+ "]";
	}

}
