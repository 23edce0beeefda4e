/*
 * Requests the user's trips from the API when a network is available. It wraps them in a new
 * TripContainer stamped with the user's id and the current time, then stores that container in
 * TripContainerManager for later local reads. tripsSync records whether this happened.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.application.TripContainerManager;
import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.domain.trips.TripsResponse;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.service.utils.ConnectionUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.CoreAndroidApplication;

public class GetTripsFromServerUseCase extends GetTripsUseCase {
    
    private boolean tripsSync;
    
    @Override
    protected void doExecute() {
        
        if (ConnectionUtils.isNetworkAbailable(CoreAndroidApplication.get())) {
            try { 
                IAccountUser user = AccountDespegarUserManager.get().getCurrentUser();
                TripsResponse tripsResponse = AccountAppModule.get().getSpectreApiService().getTrips();
                
                // The field is assigned before getTripContainer() is used to fill it, and the
                // container is stored in the manager only once it is complete.
                tripContainer = new TripContainer();
                getTripContainer().setTrips(tripsResponse.getTrips());
                getTripContainer().setSocialId(user.getId());
                getTripContainer().setLastSyncWithServer(DateUtils.now());
                
                TripContainerManager.get().setTripContainer(tripContainer);
                
                tripsSync = true;
            } catch (Exception e) {
                // Connection and server errors count as not synced and leave tripContainer
                // unchanged; any other exception propagates.
                if (ConnectionUtils.isAnyConnectionError(e) || ConnectionUtils.isAnyServerError(e))
                    tripsSync = false;
                else
                    throw e;
            }
        } else {
            tripsSync = false;
        }
    }
    
    public boolean isTripsSync() {
        return tripsSync;
    }
}
