/*
 * Returns the trip container kept by TripContainerManager. It first throws AUTHORIZATION_ERROR
 * when no user is logged in, so stored trips are read only for a logged-in user.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.application.TripContainerManager;
import com.ixnerex.account.exception.AccountErrorCode;

public class GetTripsFromDbUseCase extends GetTripsUseCase {
    
    @Override
    protected void doExecute() {
        if (!AccountDespegarUserManager.get().isUserLogged())
            throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();

        tripContainer = TripContainerManager.get().getTripContainer();
    }
}
