/*
 * Deletes one traveller from the logged-in user's account. The traveller is removed remotely by
 * id, then dropped from the locally held user, which is persisted, and the remaining travellers
 * are exposed. For an anonymous user nothing is done and getTravellers stays null.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

public class DeletePassengersUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -8450072405975469999L;

    private Traveller travellerToDelete;

    private List<Traveller> travellers;

    @Override
    protected void doExecute() {
        AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
        User user = accountDespegarUserManager.getUpdatableCurrentUser();

        // Anonymous users return before any remote call, so travellers stays null.
        if (accountDespegarUserManager.isAnonymousUser(user)) {
            return;
        }

        AccountAppModule.get().getAccountMobileApiService().removeTraveller(user.getId(),
                user.getLoginCredentials().getTokenLevelTwo(), travellerToDelete.getId(), user.getAccessToken());

        // Matching is by id rather than by object identity. Only the first match is removed, and
        // breaking right after the removal stops the loop from continuing over the changed list.
        for (Traveller traveller : user.getTravellers()) {
            if (traveller.getId().equals(travellerToDelete.getId())) {
                user.getTravellers().remove(traveller);
                break;
            }
        }
        accountDespegarUserManager.updateUser(user);

        // Reached only after the remote removal and the local update succeed.
        this.travellers = user.getTravellers();
        AccountAppModule.get().getAnalyticsSender().trackRemovePassenger();
    }

    public void setTravellerToDelete(Traveller travellerToDelete) {
        this.travellerToDelete = travellerToDelete;
    }

    public List<Traveller> getTravellers() {
        return this.travellers;
    }
}
