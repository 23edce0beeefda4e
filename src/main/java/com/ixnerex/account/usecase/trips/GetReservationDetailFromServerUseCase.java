/*
 * Reads the reservation from trips freshly requested from the server and reports sync status from
 * that request.
 */
package com.ixnerex.account.usecase.trips;

public class GetReservationDetailFromServerUseCase extends GetReservationDetailAbstractUseCase {

	private static final long serialVersionUID = 1420823427561475130L;
	/**
	 * Assigned inside the superclass constructor; because it has no initializer, it keeps that
	 * value after construction.
	 */
	private GetTripsFromServerUseCase getTripsFromServer;

	public GetReservationDetailFromServerUseCase(String reservationId) {
		super(reservationId);
	}
	
	@Override
	protected GetTripsUseCase getTripsAbstractUseCase() {
		getTripsFromServer = new GetTripsFromServerUseCase();
		return getTripsFromServer; 
	}

	@Override
	public Boolean isSyncWithServer() {
		return getTripsFromServer.isTripsSync();
	}
}
