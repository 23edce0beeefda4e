/*
 * Takes the trip container held by TripContainerManager, which GetTripsFromServerUseCase sets
 * after a successful fetch. isSyncWithServer reflects only whether a network is available at the
 * moment.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.application.TripContainerManager;
import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.service.utils.ConnectionUtils;
import com.ixnerex.core.CoreAndroidApplication;

public class GetTripDetailFromDbUseCase extends GetTripDetailAbstractUseCase {

	private static final long serialVersionUID = -1520440465368084153L;

	public GetTripDetailFromDbUseCase(String tripId) {
		super(tripId);
	}

	@Override
	protected TripContainer getTripContainer() {
		TripContainerManager tripContainerManager = TripContainerManager.get();
		return tripContainerManager.getTripContainer();
	}

	@Override
	public Boolean isSyncWithServer() {
		return ConnectionUtils.isNetworkAbailable(CoreAndroidApplication.get());
	}

}
