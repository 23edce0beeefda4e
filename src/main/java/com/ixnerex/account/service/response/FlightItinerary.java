package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.commons.java.collections.Sets;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class FlightItinerary implements Serializable {

	private List<FlightRoute> routes;
	private String type;

	public FlightItinerary() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FlightRoute> getRoutes() {
		return routes;
	}

	public void setRoutes(List<FlightRoute> routes) {
		this.routes = routes;
	}

	public ItineraryType getItineraryType() {
		return ItineraryType.findByName(type);
	}
	
	public FlightRoute getFirstRoute() {
		return routes != null && routes.size() > 0 ? routes.get(0) : null;
	}
	
	public FlightRoute getLastRoute() {
		return (routes != null && routes.size() > 0? routes.get(routes.size()-1) : null);
	}

	/**
	 * Needs at least one route, each with at least one segment; otherwise a NullPointerException
	 * is thrown.
	 */
	public Set<String> getArrivalCityCodes() {
		// using LinkedHashSet to preserve order
		Set<String> arrivalCityCodes = Sets.newLinkedHashSet();
		// For a multi-trip, this collects every route's final arrival city in route order and then
		// drops the origin city. For example, routes BUE→MIA, MIA→NYC, NYC→BUE give {MIA, NYC}.
		if (ItineraryType.MULTI_TRIP.equals(getItineraryType())) {
			String departureCityCode = getFirstRoute().getFirstSegment().getDepartureCityCode();
			for (FlightRoute flightRoute: routes) {
				arrivalCityCodes.add(flightRoute.getLastSegment().getArrivalCityCode());
			}
			arrivalCityCodes.remove(departureCityCode);
		} else {
			// Any other itinerary type reports only the first route's destination.
			arrivalCityCodes.add(getFirstRoute().getLastSegment().getArrivalCityCode());
		}
		return arrivalCityCodes;
	}

}
