/*
 * Looks up one trip by id in a TripContainer that subclasses supply. doExecute clears the previous
 * trip, fetches the container, and scans its trips for an equal id, stopping at the first match. A
 * missing container and a missing trip each end in their own error code.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.domain.trips.Trip;
import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.android.usecase.AbstractUseCase;

import java.util.Date;
import java.util.List;

public abstract class GetTripDetailAbstractUseCase extends AbstractUseCase {

	private static final long serialVersionUID = -837238108916201874L;
	
	private TripContainer tripContainer;
	protected String tripId;
	protected Trip trip;

	
	public GetTripDetailAbstractUseCase(String tripId) {
		this.tripId = tripId;
	}

	public Trip getTrip() {
		return trip;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	
	/**
	 * Null until the use case reports finished, so callers need not guard against an unset
	 * container.
	 */
	public Date getLastSyncWithServer() {
		return isFinish()? tripContainer.getLastSyncWithServer() : null;
	}

	@Override
	protected void doExecute() {
		// Cleared first so a failed run does not leave behind the trip from an earlier id.
		trip = null;
		tripContainer = getTripContainer();
		if ( tripContainer == null ) {
			throw AccountErrorCode.TRIP_CONTAINER_UNIQUE_INSTANCE_NOT_FOUND.newErrorCodeException("Trip Container unique instance not found for tripId: " + tripId);
		}
		final List<Trip> trips = tripContainer.getTrips();
		for ( Trip tripFromRepo : trips ) {
			if ( tripFromRepo.getTripId().equals(tripId) ) {
				trip = tripFromRepo;
				break;
			}
		}
		if ( trip == null ) {
			throw AccountErrorCode.TRIP_NOT_FOUND.newErrorCodeException("Trip not found: " + tripId);
		}
	}
	
	protected abstract TripContainer getTripContainer();

	public abstract Boolean isSyncWithServer();

}
