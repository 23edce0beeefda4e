/*
 * Holds a reserved flight itinerary as a type name plus an ordered list of routes, and exposes it
 * through the flight availability interface. The type name is turned into an ItineraryType on each
 * call. That type decides which arrival cities are reported and whether a return route exists.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class FlightItinerary implements Serializable, IFlightAvailability {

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

	@Override
	public List<FlightRoute> getRoutes() {
		return routes;
	}

	public void setRoutes(List<FlightRoute> routes) {
		this.routes = routes;
	}

	public ItineraryType getItineraryType() {
		return ItineraryType.findByName(type);
	}
	
	/**
	 * Returns null when the list is null or empty, so callers must check before chaining.
	 */
	public FlightRoute getFirstRoute() {
		return routes != null && routes.size() > 0 ? routes.get(0) : null;
	}
	
	public FlightRoute getLastRoute() {
		return (routes != null && routes.size() > 0? routes.get(routes.size()-1) : null);
	}

	/**
	 * Expects at least one route, and the first route must have segments. For a multi-trip, it
	 * collects each route's final arrival city in route order, then drops the trip's origin city.
	 * For example, A→B, B→C, C→A gives {B, C}. For other types, only the first route's final
	 * arrival city is returned.
	 */
	public Set<String> getArrivalCityCodes() {
		// using LinkedHashSet to preserve order
		Set<String> arrivalCityCodes = Sets.newLinkedHashSet();
		if (ItineraryType.MULTI_TRIP.equals(getItineraryType())) {
			String departureCityCode = getFirstRoute().getFirstSegment().getDepartureCityCode();
			for (FlightRoute flightRoute: routes) {
				arrivalCityCodes.add(flightRoute.getLastSegment().getArrivalCityCode());
			}
			arrivalCityCodes.remove(departureCityCode);
		} else {
			arrivalCityCodes.add(getFirstRoute().getLastSegment().getArrivalCityCode());
		}
		return arrivalCityCodes;
	}


	/**
	 * A reserved itinerary has one option per way, so the choices are not looked at: the first
	 * route goes out and, on a round trip, the second one comes back.
	 */
	@Override
	public IItinerary getItinerary(Integer outboundChoice, Integer inboundChoice) {
		final IRoute outbound = getFirstRoute();
		// Only a round trip with at least two routes gets an inbound route. Any other case has no
		// inbound route, so hasInbound() reports false.
		final IRoute inbound = ItineraryType.ROUND_TRIP.equals(getItineraryType()) && routes.size() > 1 ? routes.get(1) : null;
		return new IItinerary() {

			@Override
			public IRoute getOutbound() {
				return outbound;
			}

			@Override
			public IRoute getInbound() {
				return inbound;
			}

			@Override
			public boolean hasOutbound() {
				return outbound != null;
			}

			@Override
			public boolean hasInbound() {
				return inbound != null;
			}
		};
	}
}
