/*
 * Finds the reservations that belong to one deeplink id inside the trips held by a TripContainer.
 * The subclass supplies the GetTripsUseCase that produces the container, and doExecute runs it.
 * doExecute then makes two passes over every product of every trip. The first pass finds a
 * reservation whose deeplink id matches and records its transaction ids; the second adds every
 * reservation that shares the recorded parent transaction id.
 */
package com.ixnerex.account.usecase.trips;

import android.support.annotation.Nullable;

import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.Trip;
import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GetReservationDetailAbstractUseCase extends AbstractUseCase {

	private static final long serialVersionUID = -5177493979197438084L;

	
	
	private String reservationId;
	private String transactionId;
	private String parentTransactionId;
	private Date lastSyncWithServer;
	protected Set<AbstractReservation> reservations;
	
	/**
	 * Built during construction through getTripsAbstractUseCase, which runs before the subclass's
	 * own field initializers.
	 */
	private GetTripsUseCase getTripDetailAbstractUseCase;

	public GetReservationDetailAbstractUseCase(String reservationId) {
		this.reservationId  = reservationId;
		this.getTripDetailAbstractUseCase = getTripsAbstractUseCase();
	}

	@Override
	protected void doExecute() {

		// A failure of the inner use case is rethrown as it is, so callers see the trip-loading
		// error rather than a missing-reservation one.
		getTripDetailAbstractUseCase.run();
		if ( getTripDetailAbstractUseCase.isFinishFailed() ) {
			throw getTripDetailAbstractUseCase.getAbstractException();
		}
		
		TripContainer tripContainer = getTripDetailAbstractUseCase.getTripContainer();
		if ( tripContainer == null ) {
			CoreAndroidApplication.get().getExceptionHandler().logHandledException("Trip Container unique instance not found for reservationId: " + reservationId);
			throw AccountErrorCode.TRIP_CONTAINER_UNIQUE_INSTANCE_NOT_FOUND.newErrorCodeException("Trip Container unique instance not found for reservationId: " + reservationId);
		}
		
		lastSyncWithServer = getTripDetailAbstractUseCase.getTripContainer().getLastSyncWithServer();
		
		AbstractReservation currentReservation;
		ReservationType currentProductType;
		Map<String, ? extends AbstractReservation> reservationsMap;
		final List<Trip> trips = tripContainer.getTrips();
		
		reservations = new HashSet<AbstractReservation>();
		
		// break leaves only the product loop of the current trip, so later trips are still scanned
		// and the last matching trip sets transactionId and parentTransactionId.
		for (Trip trip : trips) {
			for (Trip.TripProduct product : trip.getMelbeVik()) {
				
				currentProductType = product.getReservationType();
				reservationsMap = trip.getReservationMapByType(currentProductType);
				
				if (reservationsMap != null) {
					
					currentReservation = reservationsMap.get(product.getServerId());
					
					if (currentReservation != null && currentReservation.getDeeplinkId() != null 
							&& currentReservation.getDeeplinkId().equals(reservationId)) {
						reservations.add(currentReservation);
						transactionId = currentReservation.getTransactionId();
						parentTransactionId = currentReservation.getParentTransactionId();
						break;
					}
				}
			}
		}
		
		// Example: if the match has parent transaction P, every reservation with parent P in any
		// trip is added. The matched one is found again, and the set stores it once.
		if (parentTransactionId != null) {
			for (Trip trip : trips) {
				for (Trip.TripProduct product : trip.getMelbeVik()) {
					
					currentProductType = product.getReservationType();
					reservationsMap = trip.getReservationMapByType(currentProductType);
					
					if (reservationsMap != null) {
						
						currentReservation = reservationsMap.get(product.getServerId());
						
						if (currentReservation != null && currentReservation.getParentTransactionId() != null 
								&& currentReservation.getParentTransactionId().equals(parentTransactionId)) {
							reservations.add(currentReservation);
						}
					}
				}
			}
		}
		
		// Empty only when the first pass matched nothing, since the second pass adds only after a
		// match.
		if (reservations.isEmpty()) {
			throw AccountErrorCode.RESERVATION_NOT_FOUND.newErrorCodeException("Reservation not found for id: " + reservationId);
		}
	}

	public Date getLastSyncWithServer() {
		return lastSyncWithServer;
	}
	
	/**
	 * Returns null before doExecute has built the set; otherwise returns a new list whose order
	 * follows the HashSet and is not fixed.
	 */
	@Nullable
	public List<AbstractReservation> getReservations() {
		
		List<AbstractReservation> list = null;
		
		if (reservations != null)
			list = new ArrayList<AbstractReservation>(reservations);
		
		return list;
	}
	
	/**
	 * Prefers the parent transaction id when the match had one and falls back to the matched
	 * reservation's own transaction id.
	 */
	public String getTransactionId() {
		if (parentTransactionId != null) {
			return parentTransactionId;
		} else {
			return transactionId;
		}
	}

	protected abstract GetTripsUseCase getTripsAbstractUseCase();

	public abstract Boolean isSyncWithServer();

}
