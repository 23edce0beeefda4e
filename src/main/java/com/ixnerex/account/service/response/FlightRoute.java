/*
 * Adapts a list of reserved flight segments to the route interface. Origin and destination come
 * from the first and last segment. The segment list is widened for the interface. Members that
 * have no backing data return null, 0 or false constants, and setBaggage keeps nothing.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.Airline;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.ISegment;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class FlightRoute extends AbstractRoute implements Serializable, IRoute {

	/**
	 * Set and read only through its accessors; no other member here uses it.
	 */
	private int position;

	private List<FlightSegment> segments;

	public FlightRoute() {
		super();
	}

	@Override
	public String getDuration() {
		return null;
	}

	@Override
	public IAirport getFrom() {
		// Fails if there are no segments, because getFirstSegment() then returns null. The same
		// holds for getTo with the last segment.
		return getFirstSegment().getDepartureAirport();
	}

	@Override
	public String getFromCode() {
		IAirport fromAirport = getFirstSegment().getDepartureAirport();

		return (fromAirport != null ? fromAirport.getCode() : null);
	}

	@Override
	public IAirport getTo() {
		return getLastSegment().getArrivalAirport();
	}

	@Override
	public String getToCode() {
		IAirport toAirport = getLastSegment().getArrivalAirport();

		return (toAirport != null ? toAirport.getCode() : null);
	}

	@Override
	public List<ISegment> getSegments() {
		// Copies the segments into a new List<ISegment>, because a List<FlightSegment> cannot be
		// returned as that type. Changes to the copy do not reach the route, and a null segment
		// list makes the loop fail.
		List<ISegment> tmpSegments = Lists.newArrayList();
		for (ISegment segment : this.segments) {
			tmpSegments.add(segment);
		}
		return tmpSegments;
	}

	/**
	 * Unlike getSegments, this returns the stored list itself, so changes to it affect the route.
	 */
	public List<FlightSegment> getFlightSegments() {
		return segments;
	}

	public void setSegments(List<FlightSegment> segments) {
		this.segments = segments;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public FlightSegment getFirstSegment() {
		return segments != null && segments.size() > 0 ? segments.get(0) : null;
	}

	public FlightSegment getLastSegment() {
		return (segments != null && segments.size() > 0 ? segments.get(segments.size() - 1) : null);
	}

	@Override
	public Integer getChoice() {
		return null;
	}

	@Override
	public String getDepartureTime() {
		return null;
	}

	@Override
	public String getArrivalTime() {
		return null;
	}

	@Override
	public Integer getLayovers() {
		return null;
	}

	@Override
	public int getScaleCount() {
		return 0;
	}

	@Override
	public boolean hasStopovers() {
		return false;
	}

	@Override
	public String getFromDescription() {
		return null;
	}

	@Override
	public String getToDescription() {
		return null;
	}

	@Override
	public Set<Airline> getAirlines() {
		return null;
	}

	@Override
	public Date getDepartureDateTime() {
		return null;
	}

	@Override
	public String getDaysDifference() {
		return null;
	}

	@Override
	public AbstractBaggage getBaggage() {
		return null;
	}

	@Override
	public void setBaggage(AbstractBaggage abstractBaggage) {
	}

}
