/*
 * Holds one priced offer whose outbound and inbound route lists are expanded, on first read, into
 * itineraries that pair each outbound route with each inbound route. getItineraries triggers this
 * build lazily, and the build then clears the raw route lists. After that first read, setting new
 * routes has no effect unless the itineraries are first reset to null. filterItineraries narrows
 * the built list down to one chosen outbound and inbound pair.
 */
package com.ixnerex.domain.flight;

import com.ixnerex.commons.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightAvailability extends BaseFlightAvailability {

	private static final long serialVersionUID = -5733582357113187699L;

	private List<Itinerary> itineraries;

	@JsonProperty("inbound")
	private List<Route> inboundRoutes;

	@JsonProperty("outbound")
	private List<Route> outboundRoutes;

	public List<Itinerary> getItineraries() {
		// If outboundRoutes is also null, the build does nothing and this returns null.
		if (itineraries == null) {
			buildItineraries();
		}
		return itineraries;
	}

	public void setItineraries(List<Itinerary> itineraries) {
		this.itineraries = itineraries;
	}

	/**
	 * Throws for an index outside the built list, and also when there are no routes to build from.
	 */
	public Itinerary getItinerary(int itineraryIndex) {
		return getItineraries().get(itineraryIndex);
	}

	public void setOutboundRoutes(List<Route> outboundRoutes) {
		this.outboundRoutes = outboundRoutes;
	}

	public void setInboundRoutes(List<Route> inboundRoutes) {
		this.inboundRoutes = inboundRoutes;
	}

	/**
	 * Keeps itineraries whose outbound choice equals outboundChoice and whose inbound choice
	 * equals inboundChoice. One-way itineraries are kept only when inboundChoice is null; for
	 * example, choices 2 and null keep only one-way itineraries with outbound choice 2. The result
	 * replaces the stored list, so repeated calls narrow it further.
	 */
	public void filterItineraries(Integer outboundChoice, Integer inboundChoice) {
		List<Itinerary> itineraries = getItineraries();
		List<Itinerary> filteredItineraries = Lists.newArrayList();

		for (Itinerary itinerary : itineraries) {
			Route outbound = itinerary.getOutbound();
			Route inbound = itinerary.getInbound();
			if (outbound.getChoice().equals(outboundChoice)
				&& ((inbound != null && inbound.getChoice().equals(inboundChoice)) || inbound == null && inboundChoice == null)) {
				filteredItineraries.add(itinerary);
			}
		}
		setItineraries(filteredItineraries);
	}

	public boolean hasItineraries() {
		List<Itinerary> itineraries = getItineraries();
		return itineraries != null && !itineraries.isEmpty();
	}

	// Combines every outbound route with every inbound route (or none for one-way trips).
	private void buildItineraries() {
		if (itineraries == null && outboundRoutes != null) {
			itineraries = Lists.newArrayList();
			// An empty inbound list is treated the same as none and gives one-way itineraries.
			// With 3 outbound and 2 inbound routes, the else branch yields 6 itineraries.
			if (inboundRoutes == null || inboundRoutes.isEmpty()) {
				for (Route outbound : outboundRoutes) {
					addItinerary(itineraries, outbound, null);
				}
			} else {
				for (Route outbound : outboundRoutes) {
					for (Route inbound : inboundRoutes) {
						addItinerary(itineraries, outbound, inbound);
					}
				}
			}
			// Clearing the raw lists marks the build as done; from then on only the itineraries
			// hold the routes.
			outboundRoutes = null;
			inboundRoutes = null;
		}
	}

	private void addItinerary(List<Itinerary> itineraries, Route outbound, Route inbound) {
		Itinerary itinerary = new Itinerary();
		itinerary.setOutbound(outbound);
		itinerary.setInbound(inbound);
		itineraries.add(itinerary);
	}

	@Override
	public String toString() {
		return "FlightAvailability [itineraries=" + itineraries + ", getId()=" + getId() + ", getCurrency()="
			+ getCurrency() + ", getPrice()=" + getPrice() + ", isFinalPrice()=" + isFinalPrice() + ", getAirline()="
			+ getAirline() + ", getValidatingCarrier()=" + getValidatingCarrier() + "]";
	}

}
