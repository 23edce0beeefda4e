/*
 * Sends the current user's pending local changes to the server, then saves the server's copy of
 * the user merged with whatever is still pending locally. Phones, emails, travellers and the
 * personal-info traveller are sent in that order. Each item that succeeds takes the server's id
 * and SYNCHRONIZED status and is saved to its repository. A failed item is logged and skipped, but
 * an authorization error aborts the whole run. Last, the remote user is fetched with the level-two
 * token, merged with the current local user, and stored through UserUtils.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.SyncStatus;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class UserSyncUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 1595942623840615407L;

    @Override
    protected void doExecuteSafe() {
        User localUser = SocialUtils.getCurrentUser();

        // A user id of "0" ends the run before any API call or local write.
        if ("0".equals(localUser.getId())) {
            return;
        }

        syncPhones(localUser);
        syncEmails(localUser);
        syncTravellers(localUser);
        syncPersonalInfo(localUser);

        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        MobileApiService apiService = AndroidApplication.getMobileApiService();
        // Fetched only after all four push steps have finished.
        User remoteUser = apiService.getUser(localUser.getId(), loginCredentials.getTokenLevelTwo());

        mergeWithLocalData(remoteUser);

        UserUtils.updateUser(remoteUser);
    }

    private boolean syncEmails(User localUser) {
        boolean refresh = false;

        Repository<Email> emailRepository = AndroidApplication.get().getRepositoryInstance(Email.class);

        MobileApiService apiService = AndroidApplication.getMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        for (Email email : localUser.getEmails()) {
            if (email.hasToSync()) {
                email.prepareToSync();

                try {
                    // Only the address is sent. The id the server returns replaces the local one
                    // before the email is saved.
                    Email associatedEmail = apiService.addAssociatedEmail(localUser.getId(), loginCredentials.getTokenLevelTwo(), email.getEmail());
                    email.setId(associatedEmail.getId());
                    email.setSyncStatus(SyncStatus.SYNCHRONIZED);

                    emailRepository.update(email);
                    refresh = true;
                } catch (Exception e) {
                    // handleException rethrows authorization errors, which ends this loop and the
                    // whole use case; other failures leave this email unsynced and move on to the
                    // next.
                    handleException(e);
                }
            }
        }

        return refresh;
    }

    private boolean syncPhones(User localUser) {
        boolean refresh = false;

        Repository<Phone> phoneRepository = AndroidApplication.get().getRepositoryInstance(Phone.class);

        MobileApiService apiService = AndroidApplication.getMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        for (Phone phone : localUser.getPhones()) {
            if (phone.hasToSync()) {
                phone.prepareToSync();

                try {
                    // Unlike emails, the whole Phone object is sent, and the returned id
                    // overwrites the local one.
                    Phone remotePhone = apiService.addPhone(localUser.getId(), loginCredentials.getTokenLevelTwo(), phone);
                    phone.setId(remotePhone.getId());
                    phone.setSyncStatus(SyncStatus.SYNCHRONIZED);

                    phoneRepository.update(phone);
                    refresh = true;
                } catch (Exception e) {
                    handleException(e);
                }
            }
        }

        return refresh;
    }

    private boolean syncPersonalInfo(User localUser) {
        boolean refresh = false;

        Repository<Traveller> travellerRepository = AndroidApplication.get().getRepositoryInstance(Traveller.class);

        MobileApiService apiService = AndroidApplication.getMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        Traveller me = localUser.getMe();
        if (me != null && me.hasToSync()) {
            // The old id is kept because setMe below replaces the traveller. The row stored under
            // the old id has to be removed if the server assigned a different id.
            String meId = me.getId();
            me.prepareToSync();

            try {
                Traveller remoteMe = apiService.addPersonalInfo(localUser.getId(), loginCredentials.getTokenLevelTwo(), me);
                localUser.setMe(remoteMe);
                remoteMe.setSyncStatus(SyncStatus.SYNCHRONIZED);

                // The whole user is saved, not only the traveller repository, because me is held
                // on the user.
                UserUtils.updateUser(localUser);
                // Example: a local me with id "LOCAL_1" comes back as "987", so the "LOCAL_1" row
                // is removed. A null old id means there is no earlier row to remove.
                if (meId != null && !remoteMe.getId().equals(meId)) {
                    travellerRepository.remove(meId);
                }

                refresh = true;
            } catch (Exception e) {
                handleException(e);
            }
        }

        return refresh;
    }

    private boolean syncTravellers(User localUser) {
        boolean refresh = false;

        Repository<Traveller> travellerRepository = AndroidApplication.get().getRepositoryInstance(Traveller.class);

        MobileApiService apiService = AndroidApplication.getMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        for (Traveller traveller : localUser.getTravellers()) {
            if (traveller.hasToSync()) {
                traveller.prepareToSync();

                try {
                    Traveller remoteTraveller = apiService.addTraveller(localUser.getId(), loginCredentials.getTokenLevelTwo(), traveller);
                    traveller.setId(remoteTraveller.getId());
                    traveller.setSyncStatus(SyncStatus.SYNCHRONIZED);

                    travellerRepository.update(traveller);
                    refresh = true;
                } catch (Exception e) {
                    handleException(e);
                }
            }
        }

        return refresh;
    }

    private void mergeWithLocalData(User remoteUser) {
        User localUser = SocialUtils.getCurrentUser();

        // 'ME' HAS SPECIAL MERGE
        Traveller me = localUser.getMe();
        // Only a me still PENDING is carried over. It is merged into the remote me with mergeFrom,
        // or used as is when the server returned none.
        if (me != null && me.getSyncStatus() == SyncStatus.PENDING) {
            if (remoteUser.getMe() == null) {
                remoteUser.setMe(me);
            } else {
                remoteUser.getMe().mergeFrom(me);
            }
        }

        // PHONES
        for (Phone phone : localUser.getPhones()) {
            if (!phone.hasToSync()) {
                continue;
            }

            // Pending phones with a "LOCAL_" id are not matched by id; they go to
            // addPhoneIfNeeded. Other pending phones copy their values onto every remote phone
            // with the same id. Ids must be non-null here.
            if (phone.getId().startsWith("LOCAL_")) {
                remoteUser.addPhoneIfNeeded(phone);
                continue;
            }

            for (Phone remotePhone : remoteUser.getPhones()) {
                if (remotePhone.getId().equals(phone.getId())) {
                    remotePhone.copyFrom(phone);
                }
            }
        }

        // EMAILS
        for (Email email : localUser.getEmails()) {
            if (!email.hasToSync()) {
                continue;
            }

            // Same rule as for phones: "LOCAL_" ids go to addEmailIfNeeded, and the rest are
            // copied onto remote emails with the same id.
            if (email.getId().startsWith("LOCAL_")) {
                remoteUser.addEmailIfNeeded(email);
                continue;
            }

            for (Email remoteEmail : remoteUser.getEmails()) {
                if (remoteEmail.getId().equals(email.getId())) {
                    remoteEmail.copyFrom(email);
                }
            }
        }

        // TRAVELLERS
        for (Traveller traveller : localUser.getTravellers()) {
            if (traveller.hasToSync()) {
                // Pending travellers go through addOrUpdateTraveller; the rest stay as the server
                // sent them.
                remoteUser.addOrUpdateTraveller(traveller);
            }
        }

        // Copied from the local user so the user saved after the merge carries the same
        // credentials and migration flag.
        remoteUser.setLoginCredentials(localUser.getLoginCredentials());
        remoteUser.setProfileMigrated(localUser.isProfileMigrated());
        // Local credit cards are appended to the remote list without being matched by id.
        remoteUser.getCreditCards().addAll(localUser.getCreditCards());
    }

    private void handleException(Exception e) {
        // Authorization failures are rethrown, ending the rest of the sync.
        if (AndroidExceptionHandler.isAnyAuthorizationError(e)) {
            throw (ErrorCodeException) e;
        }

        // EMAIL_ALREADY_EXISTS is swallowed without logging; any other failure is logged as
        // handled and the sync goes on.
        if (!(e instanceof ErrorCodeException) || ((ErrorCodeException) e).getOldErrorCode() != AndroidErrorCode.EMAIL_ALREADY_EXISTS) {
            AndroidApplication.get().getExceptionHandler().logHandledException("Error synchronizing user data.", e);
        }
    }

}
