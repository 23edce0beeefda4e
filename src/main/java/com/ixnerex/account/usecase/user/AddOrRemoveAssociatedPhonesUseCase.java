/*
 * Brings the logged-in user's phones in line with the list given through setPhonesToStore. First,
 * each stored phone whose id is missing from that list is deleted remotely. Then each supplied
 * phone that reports it needs syncing is added remotely and takes the server's id and data.
 * Finally the supplied list becomes the user's phones, the profile is flagged as migrated, and the
 * user is persisted, and getStoredPhones returns the result.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

import java.util.List;

public class AddOrRemoveAssociatedPhonesUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -7749521161661920178L;

    private List<Phone> phonesToStore;

    private List<Phone> storedPhones;

    @Override
    protected void doExecuteSafe() {
        AccountMobileApiService accountMobileApiService = AccountAppModule.get().getAccountMobileApiService();
        AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
        User user = accountDespegarUserManager.getUpdatableCurrentUser();
        Boolean previousMigrated = user.isProfileCompleted();

        // Remove remotely the stored phones that are no longer in the list to store
        for (Phone phoneStored : user.getPhones()) {
            // Phones are matched by id only, so a stored phone whose id is still in the new list
            // is kept remotely even if its other fields differ.
            boolean foundPhone = false;
            for (Phone phoneToStore : phonesToStore) {
                if (phoneStored.getId().equals(phoneToStore.getId())) {
                    foundPhone = true;
                    break;
                }
            }

            if (!foundPhone) {
                accountMobileApiService.removePhone(user.getId(), user.getTokenLevelTwo(), phoneStored,
                        user.getAccessToken());
            }
        }

        for (Phone phoneToStore : phonesToStore) {
            // A phone that does not need syncing is kept as given, with no remote call.
            if (phoneToStore.hasToSync()) {
                Phone remotePhone = accountMobileApiService.addPhone(user.getId(), user.getTokenLevelTwo(),
                        phoneToStore, user.getAccessToken());
                // The local phone takes the server-assigned id and is marked synchronized, then
                // the remaining remote fields are copied onto it.
                phoneToStore.setId(remotePhone.getId());
                phoneToStore.setSyncStatus(SyncStatus.SYNCHRONIZED);
                phoneToStore.copyFrom(remotePhone);
            }
        }

        // The caller's list, with its synced entries updated in place, becomes the user's phone
        // list.
        user.setPhones(phonesToStore);
        user.setProfileMigrated(Boolean.TRUE);
        accountDespegarUserManager.updateUser(user);
        
        storedPhones = user.getPhones();
    }

    public void setPhonesToStore(List<Phone> phones) {
        this.phonesToStore = phones;
    }

    public List<Phone> getStoredPhones() {
        return storedPhones;
    }
}
