/*
 * Holds one route option with its ordered flight segments and its departure and arrival schedules.
 * Airlines arrive first as plain codes, and fillDataFromReferenceMaps later swaps them for
 * IAirline objects and sets airport objects on the schedules and on every segment, using lookup
 * maps the caller supplies. The origin, destination, time and description accessors all read
 * through the departure and arrival schedules. Both schedules must therefore be set before any of
 * those accessors is used.
 */
package com.ixnerex.flights.domain.busquets;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.util.FlightDateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouteBusquets extends AbstractRoute implements Serializable {

	private static final long serialVersionUID = 3445482674622529046L;

	private Boolean bestStopsCount;
	private Boolean bestDuration;
	/**
	 * Starts as an empty list, so fillDataFromReferenceMaps can loop over it even if setSegments
	 * was never called.
	 */
	private List<SegmentBusquets> segments = Lists.newArrayList();
	private AbstractBaggage baggage;
	private Integer seatsRemaining;
	private ScheduleBusquets departure;
	private ScheduleBusquets arrival;
	private String highestCabinType;
	private String totalDuration;
	private Integer daysDifference;
	private Boolean visibleCarrier;
	/**
	 * Resolved airline objects; this set is rebuilt from airlineCodes by fillDataFromReferenceMaps
	 * or replaced by setAirlinesObjects.
	 */
	private Set<IAirline> airlines = Sets.newHashSet();
	/**
	 * Airline codes are the source that fillDataFromReferenceMaps resolves, so they must be filled
	 * before that call.
	 */
	private List<String> airlineCodes = Lists.newArrayList();
	private Integer stopsCount;
	private Integer choice;

	@Override
	public AbstractBaggage getBaggage() {
		return baggage;
	}

	@Override
	public void setBaggage(AbstractBaggage baggage) {
		this.baggage = baggage;
	}

	@Override
	public List<SegmentBusquets> getSegments() {
		return segments;
	}

	public void setSegments(List<SegmentBusquets> segments) {
		this.segments = segments;
	}

	public Boolean getBestDuration() {
		return this.bestDuration;
	}

	public void setBestDuration(Boolean bestDuration) {
		this.bestDuration = bestDuration;
	}

	public Boolean getBestStopsCount() {
		return this.bestStopsCount;
	}

	public void setBestStopsCount(Boolean bestStopsCount) {
		this.bestStopsCount = bestStopsCount;
	}

	public Set<IAirline> getAirlines() {
		return airlines;
	}

	/**
	 * Despite its name and its place beside getAirlines, this stores the incoming strings as
	 * airlineCodes and leaves the airlines set untouched until fillDataFromReferenceMaps runs.
	 */
	public void setAirlines(List<String> airlines) {
		this.airlineCodes = airlines;
	}

	public List<String> getAirlineCodes() {
		return airlineCodes;
	}

	/**
	 * Takes each airline's id as its code, in the set's iteration order, then replaces both fields
	 * so codes and objects describe the same airlines.
	 */
	public void setAirlinesObjects(Set<IAirline> airlines) {
		List<String> codes = Lists.newArrayList();
		for (IAirline airline : airlines) {
			codes.add(airline.getId());
		}
		this.airlineCodes = codes;
		this.airlines = airlines;
	}

	public Integer getSeatsRemaining() {
		return seatsRemaining;
	}

	public void setSeatsRemaining(Integer seatsRemaining) {
		this.seatsRemaining = seatsRemaining;
	}

	public ScheduleBusquets getDeparture() {
		return departure;
	}

	public void setDeparture(ScheduleBusquets departure) {
		this.departure = departure;
	}

	public ScheduleBusquets getArrival() {
		return arrival;
	}

	public void setArrival(ScheduleBusquets arrival) {
		this.arrival = arrival;
	}

	public String getHighestCabinType() {
		return highestCabinType;
	}

	public void setHighestCabinType(String highestCabinType) {
		this.highestCabinType = highestCabinType;
	}

	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}

	public String getDaysDifference() {
		// Renders a day offset for display: 0 gives an empty string and 1 gives "+1"; a null value
		// throws on unboxing.
		return (this.daysDifference == 0) ? "" : "+" + Integer.toString(this.daysDifference);
	}

	public void setDaysDifference(Integer daysDifference) {
		this.daysDifference = daysDifference;
	}

	public Boolean getVisibleCarrier() {
		return visibleCarrier;
	}

	public void setVisibleCarrier(Boolean visibleCarrier) {
		this.visibleCarrier = visibleCarrier;
	}

	public Integer getStopsCount() {
		return stopsCount;
	}

	public void setStopsCount(Integer stopsCount) {
		this.stopsCount = stopsCount;
	}

	@Override
	public IAirport getFrom() {
		// Returns whatever airport fillDataFromReferenceMaps placed on the departure schedule; a
		// null departure throws NullPointerException.
		return departure.getAirport();
	}

	@Override
	public IAirport getTo() {
		return arrival.getAirport();
	}

	@Override
	public String getFromCode() {
		return departure.getAirportCode();
	}

	@Override
	public String getToCode() {
		return arrival.getAirportCode();
	}

	public void setChoice(Integer choice) {
		this.choice = choice;
	}

	@Override
	public Integer getChoice() {
		return this.choice;
	}

	@Override
	public String getDuration() {
		return totalDuration;
	}

	@Override
	public String getDepartureTime() {
		return departure.getTime();
	}

	@Override
	public String getArrivalTime() {
		return arrival.getTime();
	}

	@Override
	public Integer getLayovers() {
		return null;
	}

	@Override
	public int getScaleCount() {
		// Unboxes stopsCount, so calling this before setStopsCount throws NullPointerException.
		return stopsCount;
	}

	@Override
	public boolean hasStopovers() {
		return false;
	}

	@Override
	public String getFromDescription() {
		return departure.getAirport().getDescription();
	}

	@Override
	public String getToDescription() {
		return arrival.getAirport().getDescription();
	}

	@Override
	public Date getDepartureDateTime() {
		// Parses the departure schedule's date string through FlightDateUtils rather than holding
		// a Date field.
		return FlightDateUtils.parseBusquetsDate(departure.getDate());
	}

	public void fillDataFromReferenceMaps(Map<String, IAirline> airlinesMap, Map<String, IAirport> airportsMap) {
		// Sized to the number of codes; a repeated code collapses into one set entry.
		Set<IAirline> route_airlines = new HashSet<IAirline>(airlineCodes.size());
		for (String code : airlineCodes) {
			// A code with no entry in the map adds null to the set.
			route_airlines.add(airlinesMap.get(code));
		}
		this.airlines = route_airlines;
		// Airports are resolved on the route's own schedules first, then on each segment, so every
		// level reads the same maps.
		departure.setAirport(airportsMap.get(departure.getAirportCode()));
		arrival.setAirport(airportsMap.get(arrival.getAirportCode()));
		for (SegmentBusquets segment : segments) {
			segment.fillDataFromReferenceMaps(airlinesMap, airportsMap);
		}
	}
}
