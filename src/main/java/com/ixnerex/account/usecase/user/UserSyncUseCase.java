/*
 * Pushes the signed-in user's pending phones, emails, travellers and personal info to the account
 * API, then downloads the full user from the server, folds in local data that is still pending and
 * stores the result locally. All steps share the current user held by AccountDespegarUserManager;
 * the push methods change that user's entities in place before the download, so the server can
 * hand back ids it assigned. Authorization errors reach the caller through handleException, while
 * other failures are logged and the sync moves on to the next entity or step.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSyncUseCase extends  AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 1595942623840615407L;

    private static final Logger LOGGER = LoggerFactory.getLogger(UserSyncUseCase.class.getSimpleName());

    @Override
    protected void doExecuteSafe() {

        final AccountDespegarUserManager userManager = AccountDespegarUserManager.get();

        // The updatable instance is changed in place by the sync methods below, so later reads of
        // the current user see the new ids and statuses.
        User localUser = userManager.getUpdatableCurrentUser();

        // Anonymous users have nothing on the server, so no calls are made and nothing is stored.
        if (!userManager.isAnonymousUser(localUser)) {

            // These four calls sit outside the try, so an authorization error rethrown by
            // handleException here ends the whole execution before the download.
            syncPhones(localUser);
            syncEmails(localUser);
            syncTravellers(localUser);
            syncPersonalInfo(localUser);

            try {
                LoginCredentials loginCredentials = localUser.getLoginCredentials();
                AccountMobileApiService api = AccountAppModule.get().getAccountMobileApiService();
                // The download runs after the pushes so that the returned user already contains
                // the entities just created on the server.
                final User remoteUser = api.getUser(localUser.getId(), loginCredentials.getTokenLevelTwo(), loginCredentials.getAccessToken());
                // Merge data from the local user and the remote user.
                mergeWithLocalData(remoteUser);
                // Local database is updated with the merged user
                userManager.updateUser(remoteUser);
            } catch (Exception ex) {
                // Logged at info level before handleException, which either rethrows it or also
                // reports it as a handled exception.
                LOGGER.info("An error has occurred. Error was: {}", ex);
                handleException(ex);
            }
        }
    }

    /**
     * Returns true when at least one email was accepted by the server and stored with its new id.
     */
    private boolean syncEmails(User localUser) {

        boolean changedUser = false;
        Repository<Email> emailRepository = AccountRepositoryManager.get().getRepositoryInstance(Email.class);

        AccountMobileApiService api = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        // Iterate on emails, and save the changes locally.
        for (Email email : localUser.getEmails()) {
            if (email.hasToSync()) {
                email.prepareToSync();
                try {
                    // Only the address string is sent, not the whole Email object.
                    Email savedEmail = api.addAssociatedEmail(localUser.getId(), loginCredentials.getTokenLevelTwo(), email.getEmail(), loginCredentials.getAccessToken());
                    // The local entity takes the server id, is marked SYNCHRONIZED and is saved,
                    // in that order; if the call throws, none of these three steps run.
                    email.setId(savedEmail.getId());
                    email.setSyncStatus(SyncStatus.SYNCHRONIZED);
                    emailRepository.update(email);
                    changedUser = true;
                } catch (Exception exception) {
                    // A failure on one email does not stop the loop, unless handleException
                    // rethrows an authorization error.
                    handleException(exception);
                }
            }
        }

        return changedUser;
    }

    /**
     * Same flow as syncEmails, but the whole Phone object is sent to the server.
     */
    private boolean syncPhones(User localUser) {

        boolean changedUser = false;
        Repository<Phone> phoneRepository = AccountRepositoryManager.get().getRepositoryInstance(Phone.class);

        AccountMobileApiService api = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        // Iterate over the phones that need to be synced.
        for (Phone phone : localUser.getPhones()) {
            if (phone.hasToSync()) {
                phone.prepareToSync();
                try {
                    Phone savedPhone = api.addPhone(localUser.getId(), loginCredentials.getTokenLevelTwo(), phone, loginCredentials.getAccessToken());
                    phone.setId(savedPhone.getId());
                    phone.setSyncStatus(SyncStatus.SYNCHRONIZED);
                    phoneRepository.update(phone);
                    changedUser = true;
                } catch (Exception exception) {
                    handleException(exception);
                }
            }
        }

        return changedUser;
    }

    /**
     * Syncs the single "me" traveller; there is nothing to do when the user has none or it needs
     * no sync.
     */
    private boolean syncPersonalInfo(User localUser) {

        boolean changedUser = false;
        Repository<Traveller> travellerRepository = AccountRepositoryManager.get().getRepositoryInstance(Traveller.class);
        AccountMobileApiService api = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();
        Traveller me = localUser.getMe();

        if ((me != null) && me.hasToSync()) {

            // Keep the previous id so the stale local traveller can be removed
            // if the server assigns a different one.
            String oldMeId = me.getId();

            me.prepareToSync();
            try {
                Traveller createMe = api.addPersonalInfo(localUser.getId(), loginCredentials.getTokenLevelTwo(), me, loginCredentials.getAccessToken());
                // The server's traveller replaces the local one outright instead of taking over
                // its id, and the whole user is stored through the manager.
                localUser.setMe(createMe);
                createMe.setSyncStatus(SyncStatus.SYNCHRONIZED);
                AccountDespegarUserManager.get().updateUser(localUser);
                // With no previous id there is no stale row to delete; the same id also means the
                // row was already overwritten. For example, if old id "L1" comes back as "S9", the
                // row "L1" is removed.
                if (oldMeId != null) {
                    if (!createMe.getId().equals(oldMeId)) {
                        travellerRepository.remove(oldMeId);
                    }
                }
                changedUser = true;
            } catch (Exception ex) {
                handleException(ex);
            }
        }

        return changedUser;
    }

    /**
     * Same flow as syncEmails, for each traveller in the user's list.
     */
    private boolean syncTravellers(User localUser) {

        boolean changedUser = false;
        Repository<Traveller> travellerRepository = AccountRepositoryManager.get().getRepositoryInstance(Traveller.class);
        AccountMobileApiService api = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials loginCredentials = localUser.getLoginCredentials();

        // Iterate over travellers, and save the changes locally.
        for (Traveller traveller : localUser.getTravellers()) {
            if (traveller.hasToSync()) {
                traveller.prepareToSync();
                try {
                    Traveller createdTraveller =api.addTraveller(localUser.getId(), loginCredentials.getTokenLevelTwo(), traveller, loginCredentials.getAccessToken());
                    traveller.setId(createdTraveller.getId());
                    traveller.setSyncStatus(SyncStatus.SYNCHRONIZED);
                    travellerRepository.update(traveller);
                    changedUser = true;
                } catch (Exception exception) {
                    handleException(exception);
                }
            }
        }

        return changedUser;
    }

    /**
     * Reads the current user again from the manager instead of taking it as a parameter, so it
     * sees the changes made by the sync methods.
     */
    private void mergeWithLocalData(User remoteUser) {

        IAccountUser localUser = AccountDespegarUserManager.get().getCurrentUser();
        // If local user has the "me" traveller created, then add it to remote user.
        Traveller me = localUser.getMe();
        // Only a "me" still PENDING is carried over; when the remote user already has one, the
        // local values are merged into it rather than replacing it.
        if (me != null && me.getSyncStatus() == SyncStatus.PENDING) {
            if (remoteUser.getMe() == null) {
                remoteUser.setMe(me);
            } else {
                remoteUser.getMe().mergeFrom(me);
            }
        }

        // Local user entities ready for sync need to be added to the downloaded user or be updated if they already exist in the server
        String localIdentifier = AccountDespegarUserManager.get().getUserLocalIdentifier();
        // Phones
        for (Phone phone : localUser.getPhones()) {
            if (phone.hasToSync()) {
                // An id that starts with the local identifier was made on the device and has no
                // server copy, so it is added; any other id is matched against remote phones and
                // copied onto the match. With no match, the local change is not kept.
                if (phone.getId().startsWith(localIdentifier)) {
                    remoteUser.addPhoneIfNeeded(phone);
                } else {
                    for (Phone remotePhone : remoteUser.getPhones()) {
                        if (remotePhone.getId().equals(phone.getId())) {
                            remotePhone.copyFrom(phone);
                        }
                    }
                }
            }
        }
        // Emails
        for (Email email : localUser.getEmails()) {
            if (email.hasToSync()) {
                if (email.getId().startsWith(localIdentifier)) {
                    remoteUser.addEmailIfNeeded(email);
                } else {
                    for (Email remoteEmail : remoteUser.getEmails()) {
                        if (remoteEmail.getId().equals(email.getId())) {
                            remoteEmail.copyFrom(email);
                        }
                    }
                }
            }
        }
        // Travellers
        for (Traveller traveller : localUser.getTravellers()) {
            if (traveller.hasToSync()) {
                // Unlike phones and emails, travellers need no id-prefix check here;
                // addOrUpdateTraveller decides between adding and updating.
                remoteUser.addOrUpdateTraveller(traveller);
            }
        }

        // Credit cards added only locally need to be added to the remote user.
        remoteUser.setLoginCredentials(localUser.getLoginCredentials());
        remoteUser.setProfileMigrated(localUser.isProfileMigrated());
        // Every local card is appended without a duplicate check.
        remoteUser.getCreditCards().addAll(localUser.getCreditCards());

        // The remote profile picture is always preferred. Unless the remote user doesn't have a photo
        if (remoteUser.getPictureUrl() == null) {
            remoteUser.setPictureUrl(localUser.getPictureUrl());
        }
    }

    /**
     * Authorization errors are rethrown, an EMAIL_ALREADY_EXISTS error is dropped silently, and
     * any other error is reported as handled.
     */
    private void handleException(Exception exception) {

        // The cast assumes every authorization error is an ErrorCodeException.
        if( AccountDespegarUserManager.get().isAnyAuthorizationError(exception)){
            
            // Authorization errors are propagated to the caller.
            throw (ErrorCodeException) exception;
        }
        // Don't log errors when the email already exists in the server.
        if (!(exception instanceof ErrorCodeException) || ((ErrorCodeException) exception).getErrorCode() != AccountErrorCode.EMAIL_ALREADY_EXISTS) {
            CoreAndroidApplication.get().getExceptionHandler().logHandledException("Error synchronizing user data.", exception);
        }
    }
}
