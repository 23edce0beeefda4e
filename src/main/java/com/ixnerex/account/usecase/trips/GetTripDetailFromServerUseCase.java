/*
 * Fetches the trip list from the server through SafeAuthenticatedWrapperUseCase before looking up
 * the trip.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.usecase.authentication.SafeAuthenticatedWrapperUseCase;

public class GetTripDetailFromServerUseCase extends GetTripDetailAbstractUseCase {

	private static final long serialVersionUID = -2333002008171385808L;
	
	private SafeAuthenticatedWrapperUseCase<GetTripsFromServerUseCase> wrapperUseCase;

	public GetTripDetailFromServerUseCase(String tripId) {
		super(tripId);
		wrapperUseCase = new SafeAuthenticatedWrapperUseCase<GetTripsFromServerUseCase>(new GetTripsFromServerUseCase());
	}

	@Override
	protected TripContainer getTripContainer() {
		// A failed inner fetch is rethrown. With no network, or after a connection or server
		// error, the inner use case finishes without setting its container, and the null return
		// leads doExecute to its container-not-found error.
		wrapperUseCase.run();
		GetTripsFromServerUseCase useCase = wrapperUseCase.unwrapUseCase();
		if ( useCase.isFinishFailed() ) {
			throw useCase.getAbstractException();
		}
		return useCase.getTripContainer();
	}

	@Override
	public Boolean isSyncWithServer() {
		// True only after the inner fetch has finished and stored fresh trips.
		return wrapperUseCase.unwrapUseCase().isFinish() && wrapperUseCase.unwrapUseCase().isTripsSync();
	}
}
