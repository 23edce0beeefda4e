/*
 * Reads the reservation from the locally stored trip container through GetTripsFromDbUseCase.
 * isSyncWithServer reports only whether a network is available now, not whether any data was
 * fetched.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.service.utils.ConnectionUtils;
import com.ixnerex.core.CoreAndroidApplication;

public class GetReservationDetailFromDbUseCase extends GetReservationDetailAbstractUseCase {

	private static final long serialVersionUID = -3530659602661839336L;

	public GetReservationDetailFromDbUseCase(String reservationId) {
		super(reservationId);
	}

	@Override
	protected GetTripsUseCase getTripsAbstractUseCase() {
		return new GetTripsFromDbUseCase();
	}

	@Override
	public Boolean isSyncWithServer() {
		return ConnectionUtils.isNetworkAbailable(CoreAndroidApplication.get());
	}
}
