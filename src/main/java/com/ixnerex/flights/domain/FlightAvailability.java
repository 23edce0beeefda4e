/*
 * Availability for one-way and round trips. The JSON gives separate lists of outbound and inbound
 * routes, and itineraries are every outbound route paired with every inbound route, built lazily
 * on the first getItineraries. Routes are picked by one-based choice numbers. Booking info,
 * itinerary ids and upselling flags come from the inherited booking-info map under zero-based
 * keys. filterItineraries narrows the cached itinerary list, and getFlightsCount prefers that
 * cache whenever it exists.
 */
package com.ixnerex.flights.domain;

import android.support.annotation.Nullable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.shopping.api.Pair;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightAvailability extends BaseFlightAvailability implements IFlight, IBaseFlightAvailability {

	private static final long serialVersionUID = -5733582357113187699L;

	@JsonIgnore
	private List<Itinerary> itineraries;
	@JsonProperty("outbound")
	private List<Route> outboundRoutes;
	@JsonProperty("inbound")
	private List<Route> inboundRoutes;
	@JsonIgnore
	private Map<Pair<Integer, Integer>, String> wishlistIdMap;

	public List<Itinerary> getItineraries() {
		if (itineraries == null) {
			buildItineraries();
		}
		return itineraries;
	}

	public Itinerary getItinerary(int index) {
		// Indexes the full cross product, outbound-major: with 3 outbound and 2 inbound routes,
		// index 1 is outbound 1 with inbound 2, and the valid range is 0 to 5.
		return getItineraries().get(index);
	}

	@Override
	public List<IRoute> getRoutes() {
		return null;
	}

	@Override
	public Itinerary getItinerary(Integer outboundChoice, Integer inboundChoice) {
		Itinerary itinerary = null;
		// Without outbound routes there is no itinerary and the result is null.
		if (hasOutboundRoutes()) {
			Route outboundRoute = Route.findByChoice(outboundRoutes, outboundChoice);
			Route inboundRoute = Route.findByChoice(inboundRoutes, inboundChoice);
			itinerary = new Itinerary(outboundRoute, inboundRoute);
		}
		return itinerary;
	}

	public boolean hasItinerary(Integer outboundChoice, Integer inboundChoice) {
		// The inbound choice only matters when inbound routes exist, so one-way results match on
		// the outbound choice alone.
		boolean hasItinerary = Route.findByChoice(outboundRoutes, outboundChoice) != null
			&& (!hasInboundRoutes() || Route.findByChoice(inboundRoutes, inboundChoice) != null);
		return hasItinerary;
	}

	public void setOutboundRoutes(List<Route> outboundRoutes) {
		this.outboundRoutes = outboundRoutes;
	}

	@Override
	public List<Route> getOutboundRoutes() {
		return outboundRoutes;
	}

	@Override
	public boolean hasOutboundRoutes() {
		return outboundRoutes != null && !outboundRoutes.isEmpty();
	}

	public void setInboundRoutes(List<Route> inboundRoutes) {
		this.inboundRoutes = inboundRoutes;
	}

	@Override
	public List<Route> getInboundRoutes() {
		return inboundRoutes;
	}

	@Override
	public boolean hasInboundRoutes() {
		return inboundRoutes != null && !inboundRoutes.isEmpty();
	}

	public void filterItineraries(Integer outboundChoice, Integer inboundChoice) {
		List<Itinerary> filteredItineraries = Lists.newArrayList();
		// Builds the cache first if needed, so filtering works before any other access.
		List<Itinerary> itineraries = getItineraries();
		for (Itinerary itinerary : itineraries) {
			Route outbound = itinerary.getOutbound();
			Route inbound = itinerary.getInbound();
			// Keeps an itinerary when the outbound choice matches and either the inbound choice
			// matches or both the inbound route and the choice are null; for example (2, null)
			// keeps only the one-way itinerary for outbound 2.
			if (outbound.getChoice().equals(outboundChoice) &&
				((inbound != null && inbound.getChoice().equals(inboundChoice)) ||
					(inbound == null && inboundChoice == null))) {
				filteredItineraries.add(itinerary);
			}
		}
		this.itineraries = filteredItineraries;
	}

	public int getFlightsCount() {
		int count = 0;
		// Once the cache exists, its size wins; after filtering to one pair the count is 1, even
		// with 3 outbound by 2 inbound routes, which would otherwise give 6.
		if (itineraries != null) {
			count = itineraries.size();
		} else if (hasOutboundRoutes()) {
			if (hasInboundRoutes()) {
				count = outboundRoutes.size() * inboundRoutes.size();
			} else {
				count = outboundRoutes.size();
			}
		}
		return count;
	}

	public void setWishlistId(Integer outboundChoice, Integer inboundChoice, String wishlistId) {
		if (wishlistIdMap == null) {
			wishlistIdMap = new HashMap<Pair<Integer, Integer>, String>();
		}
		wishlistIdMap.put(new Pair<Integer, Integer>(outboundChoice, inboundChoice), wishlistId);
	}

	@Override
	public String getWishlistId(Integer outboundChoice, Integer inboundChoice) {
		String wishlistId = null;
		// When both choices are null, no lookup is made and the result is null.
		if (wishlistIdMap != null && (outboundChoice != null || inboundChoice != null)) {
			wishlistId = wishlistIdMap.get(new Pair<Integer, Integer>(outboundChoice, inboundChoice));
		}
		return wishlistId;
	}

	@Override
	public double getAdultBase() {
		// Requires a price detail; a null one throws here.
		return getPriceDetail().getAdultBase();
	}

	@Override
	public Date getOutboundDepartureDateTime() {
		Date departureDateTime = null;
		if (hasOutboundRoutes()) {
			// Uses the first route in the list, whatever outbound choice is selected;
			// getInboundDepartureDateTime works the same way.
			departureDateTime = getOutboundRoutes().get(0).getDepartureDateTime();
		}
		return departureDateTime;
	}

	@Override
	public Date getInboundDepartureDateTime() {
		Date departureDateTime = null;
		if (hasInboundRoutes()) {
			departureDateTime = getInboundRoutes().get(0).getDepartureDateTime();
		}
		return departureDateTime;
	}

	@Override
	public Boolean getNonStop() {
		return false;
	}

	@Override
	public List<IAirline> getAirlineObjects() {
		return null;
	}

	private void buildItineraries() {
		// Leaves the cache null when outbound routes are null, and makes it empty when the list is
		// empty.
		if (itineraries == null && outboundRoutes != null) {
			itineraries = Lists.newArrayList();
			if (inboundRoutes != null && !inboundRoutes.isEmpty()) {
				for (Route outbound : outboundRoutes) {
					for (Route inbound : inboundRoutes) {
						addItinerary(itineraries, outbound, inbound);
					}
				}
			} else {
				for (Route outbound : outboundRoutes) {
					addItinerary(itineraries, outbound, null);
				}
			}
		}
	}

	private void addItinerary(List<Itinerary> itineraries, Route outbound, Route inbound) {
		Itinerary itinerary = new Itinerary(outbound, inbound);
		itineraries.add(itinerary);
	}

	@Override
	public void addBaggageInformation(List<AbstractBaggage> allBaggages, Integer outboundChoice, Integer inboundChoice) {
		if (!Lists.isNullOrEmpty(allBaggages)) {
			// Baggage positions follow route direction, not the choice numbers.
			Itinerary itinerary = getItinerary(outboundChoice, inboundChoice);
			// The outbound baggage is always at index 0 and the inbound one at index 1
			if (itinerary.hasOutbound()) {
				Route outbound = itinerary.getOutbound();
				addBaggageInformation(outbound, allBaggages, 0);
			}
			if (itinerary.hasInbound()) {
				Route inbound = itinerary.getInbound();
				addBaggageInformation(inbound, allBaggages, 1);
			}
		}
	}

	@Override
	public String toString() {
		return "FlightAvailability [itineraries=" + itineraries + ", outboundRoutes=" + outboundRoutes
			+ ", inboundRoutes=" + inboundRoutes + ", getCurrencyMask()=" + getCurrency() + ", getAdultPrice()="
			+ getPrice() + ", isFinalPrice()=" + isFinalPrice() + ", getAirline()=" + getAirline()
			+ ", getValidatingCarrier()=" + getValidatingCarrier() + ", getPriceDetail()=" + getPriceDetail() + "]";
	}

	@Override
	public String getItineraryId(Integer outboundChoice, Integer inboundChoice) {
		// Returns an empty string, not null, when no booking info matches.
		String itineraryId = "";

		BookingInfo bookingInfo = getBookingInfo(outboundChoice, inboundChoice);

		if (bookingInfo != null) {
			itineraryId = bookingInfo.getItineraryId();
		}

		return itineraryId;
	}

	@Override
	public String getMultiItineraryId(Integer outboundChoice, Integer inboundChoice) {
		// Here one choice pair is one itinerary, so the multi id is the plain itinerary id.
		return getItineraryId(outboundChoice, inboundChoice);
	}

	@Override
	public boolean isUpsellingAvailable(Integer outboundChoice, Integer inboundChoice) {
		BookingInfo bookingInfo = getBookingInfo(outboundChoice, inboundChoice);
		// Missing booking info counts as no upselling.
		return bookingInfo != null ? bookingInfo.isUpsellingAvailable() : false;
	}

	@Nullable
	private BookingInfo getBookingInfo(Integer outboundChoice, Integer inboundChoice) {
		BookingInfo bookingInfo;
		Map<String, BookingInfo> bookingInfoMap = getBookingInfoMap();
		// Without a booking map every lookup gives null. Example keys: choices 2 and 3 give
		// "_1_2", and choice 1 with no inbound gives "_0_-1".
		if (bookingInfoMap != null) {
			// Keys use zero-based choices, with "-1" when there is no inbound
			String key = "_" + (outboundChoice - 1) + "_" + ((inboundChoice != null) ? (inboundChoice - 1) : "-1");
			bookingInfo = bookingInfoMap.get(key);
		} else {
			bookingInfo = null;
		}
		return bookingInfo;
	}
}
