/*
 * Creates or edits a traveller of the logged-in user through the remote mobile API, then applies
 * the same change to the locally held user and persists it. The same remote call serves both
 * cases. Whether the caller's traveller already had an id decides if it is added locally with the
 * server id or updated in place. getStoredTraveller then returns the caller's instance.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

public class StoreAndSyncPassengerUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 1846660458790714462L;

    private Traveller traveller;

    private Traveller storedTraveller;

    @Override
    protected void doExecuteSafe() {
        AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
        User user = accountDespegarUserManager.getUpdatableCurrentUser();
        AccountAppModule.get().getName();
        AccountMobileApiService accountMobileApiService = AccountAppModule.get().getAccountMobileApiService();
        // Made before the id check, so one remote endpoint handles both creation and editing.
        Traveller remoteTraveller = accountMobileApiService.addTraveller(user.getId(),
                user.getLoginCredentials().getTokenLevelTwo(), this.traveller, user.getAccessToken());

        // A traveller without id is a new one; otherwise it is an edition
        if (this.traveller.getId() == null) {
            // Only the id is taken from the remote response; the other fields of the local
            // traveller stay as the caller set them.
            this.traveller.setId(remoteTraveller.getId());
            user.addTraveller(this.traveller);
            AccountAppModule.get().getAnalyticsSender().trackAddPassenger();

        } else {
            user.updateTraveller(this.traveller);
            AccountAppModule.get().getAnalyticsSender().trackEditPassenger();
        }

        accountDespegarUserManager.updateUser(user);
        // Stays null if any earlier step throws.
        this.storedTraveller = this.traveller;
    }

    public void setTraveller(Traveller traveller) {
        this.traveller = traveller;
    }

    public Traveller getStoredTraveller() {
        return this.storedTraveller;
    }
}
