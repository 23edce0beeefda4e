/*
 * Pairs one route segment with the flight reservation it belongs to, so each leg can be listed and
 * sorted on its own as a reservation item. Its sort date is the segment's departure date, and its
 * priority is always medium.
 */
package com.ixnerex.account.domain.trips.flights;

import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.SortableItem;

import java.io.Serializable;
import java.util.Date;

public class FlightSegmentInformation implements Serializable, ReservationItem, SortableItem {

	private FlightReservation flightReservation;
	private RouteSegment segment;

	public FlightSegmentInformation(FlightReservation flightReservation, RouteSegment segment) {
		super();
		this.flightReservation = flightReservation;
		this.segment = segment;
	}

	public FlightReservation getFlightReservation() {
		return flightReservation;
	}

	public RouteSegment getSegment() {
		return segment;
	}

	@Override
	public Date getDateToSort() {
		// Both the segment and its departure schedule must be non-null, since each is dereferenced
		// here.
		return segment.getDepartureSchedule().getDate();
	}

	@Override
	public Priority getPriority() {
		return Priority.MEDIUM;
	}

	@Override
	public AbstractReservation getReservation() {
		return this.flightReservation;
	}

}
