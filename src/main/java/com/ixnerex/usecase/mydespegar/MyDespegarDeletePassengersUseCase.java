/*
 * Removes one traveller from the current user, first on the server and then from the locally
 * stored user, and reports the removal to analytics.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

public class MyDespegarDeletePassengersUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -8450072405975469999L;

    private Traveller         traveller;

    @Override
    protected void doExecute() {

        User storedUser = SocialUtils.getCurrentUser();

        // Returning here skips the remote call, the local change and the analytics event.
        if ("0".equals(storedUser.getId())) {
            // Es un usuario anonimo
            return;
        }

        MobileApiService apiService = AndroidApplication.getMobileApiService();

        apiService.removeTraveller(storedUser.getId(), storedUser.getLoginCredentials().getTokenLevelTwo(),
                                   traveller.getId());

        for (Traveller storedTraveller : storedUser.getTravellers()) {

            // Matches by id, removes only the first match, and breaks at once so iteration never
            // continues over the list it just changed.
            if (storedTraveller.getId().equals(traveller.getId())) {
                storedUser.getTravellers().remove(storedTraveller);
                break;
            }
        }

        // Saves the local copy only after the remote removal has returned.
        UserUtils.updateUser(storedUser);

        DespegarAnalyticsSender.get().trackRemovePassenger();
        
    }

    public void setTraveller(Traveller traveller) {
        this.traveller = traveller;
    }
}
