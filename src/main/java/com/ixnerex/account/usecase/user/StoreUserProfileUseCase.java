/*
 * Saves the logged-in user's personal information remotely and merges the server's reply into the
 * user's own traveller record, then flags the profile as migrated and persists the user. If no
 * traveller was set, no remote call is made, but the profile is still flagged and saved and the
 * analytics event still fires. getTravellerStored returns the server's traveller, or null when
 * none was sent.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

public class StoreUserProfileUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 6376974883153929584L;

    private Traveller travellerToStore;

    private Traveller travellerStored;

    @Override
    protected void doExecuteSafe() {

        AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
        User user = accountDespegarUserManager.getUpdatableCurrentUser();
        Boolean previousMigrated = user.isProfileCompleted();
        AccountMobileApiService accountMobileApiService = AccountAppModule.get().getAccountMobileApiService();
        if (travellerToStore != null) {
            travellerStored = accountMobileApiService.addPersonalInfo(user.getId(), user.getLoginCredentials()
                    .getTokenLevelTwo(), travellerToStore, user.getAccessToken());

            // An existing record keeps its instance: it takes the server id and merges in the
            // returned data. Without a record, the returned traveller itself becomes it.
            if (user.getMe() != null) {
                user.getMe().setId(this.travellerStored.getId());
                user.getMe().mergeFrom(this.travellerStored);
            } else {
                user.setMe(this.travellerStored);
            }
        }

        // Runs whether or not a traveller was sent.
        user.setProfileMigrated(Boolean.TRUE);
        accountDespegarUserManager.updateUser(user);

        AccountAppModule.get().getAnalyticsSender().trackEditPersonalInformation();
    }

    public void setTravellerToStore(Traveller travellerToStore) {
        this.travellerToStore = travellerToStore;
    }

    public Traveller getTravellerStored() {
        return this.travellerStored;
    }
}
