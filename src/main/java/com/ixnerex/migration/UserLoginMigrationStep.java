/*
 * Moves an older social login kept in shared preferences into a User with LoginCredentials, and
 * rewrites stored data, for version code 190030200. migrate first updates traveller document types
 * in the SQLite "travellers" table. It then reads the Facebook or Google token and user details
 * from preferences and removes all of those keys. If a usable token and id are found, it finds or
 * creates the User, saves it with empty session tokens, tries a login call to get level-one and
 * level-two tokens, and saves it again. Finally, updateIds prefixes every child id of each stored
 * user with "LOCAL_".
 */
package com.ixnerex.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.LoginCredentials;
import com.ixnerex.domain.configuration.CheckoutDocumentType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.DocumentType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.service.response.LoginResponse;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

import java.util.Iterator;
import java.util.List;

public class UserLoginMigrationStep implements MigrationManager.MigrationStep {

    /**
     * These eight keys name the preference entries of the older login; migrate reads seven of them
     * and removes all eight.
     */
    private static final String PREFS_USER_NAME = "facebook.userName";

    private static final String PREFS_USER_EMAIL = "facebook.userEmail";

    private static final String PREFS_USER_SOCIAL_ID = "despegar.userSocialId";

    private static final String PREFS_USER_PICTURE_URL = "social.userPictureUrl";

    private static final String PREFS_FACEBOOK_ACCESS_TOKEN = "facebook.AccessToken";

    private static final String PREFS_FACEBOOK_USER_ID = "facebook.userId";

    private static final String PREFS_GOOGLE_ACCESS_TOKEN = "google.AccessToken";

    private static final String PREFS_GOOGLE_USER_ID = "google.userId";

    @Override
    public void migrate() {
        // Document types are rewritten before any preference is read or removed.
        updateDocumentTypes();

        // The stored e-mail, not the stored name, becomes the credentials username.
        String userName = SharedPreferencesUtils.loadPreference(PREFS_USER_EMAIL);

        String despegarSocialId = SharedPreferencesUtils.loadPreference(PREFS_USER_SOCIAL_ID);
        String userImageUrl = SharedPreferencesUtils.loadPreference(PREFS_USER_PICTURE_URL);

        String facebookAccessToken = SharedPreferencesUtils.loadPreference(PREFS_FACEBOOK_ACCESS_TOKEN);
        String facebookUserId = SharedPreferencesUtils.loadPreference(PREFS_FACEBOOK_USER_ID);

        String googleAccessToken = SharedPreferencesUtils.loadPreference(PREFS_GOOGLE_ACCESS_TOKEN);
        String googleUserId = SharedPreferencesUtils.loadPreference(PREFS_GOOGLE_USER_ID);

        // removing social refs
        SharedPreferencesUtils.removePreferences(PREFS_USER_NAME, PREFS_USER_EMAIL, PREFS_USER_SOCIAL_ID,
                PREFS_USER_PICTURE_URL, PREFS_FACEBOOK_ACCESS_TOKEN, PREFS_FACEBOOK_USER_ID,
                PREFS_GOOGLE_ACCESS_TOKEN, PREFS_GOOGLE_USER_ID);

        // The preferences are already removed here, so from this point the values exist only in
        // these locals.
        AccountType accountType = null;
        String socialId = null;
        String socialAccessToken = null;

        // Facebook takes precedence when both tokens exist; Google is used only when there is no
        // Facebook token.
        if (facebookAccessToken != null) {
            accountType = AccountType.FACEBOOK;
            socialId = facebookUserId;
            socialAccessToken = facebookAccessToken;
        } else if (googleAccessToken != null) {
            accountType = AccountType.GOOGLE_PLUS;
            socialId = googleUserId;
            socialAccessToken = googleAccessToken;
        }

        // For example, a Facebook token with a null Facebook user id leaves socialId null, so no
        // user is created and only updateIds runs.
        if (accountType != null && socialId != null && socialAccessToken != null) {

            // The lookup uses the stored social id, and the fallback creates a user from the
            // provider's id and the picture url.
            User user = UserUtils.getUser(despegarSocialId);
            if (user == null) {
                user = UserUtils.createUser(socialId, userImageUrl);
            }

            LoginCredentials credentials = new LoginCredentials();
            credentials.setId(socialId);
            credentials.setUsername(userName);
            credentials.setAccountType(accountType);
            credentials.setAccessToken(socialAccessToken);
            // Empty level tokens stand for credentials without a session; they stay empty if the
            // login call below fails.
            credentials.setTokenLevelOne("");
            credentials.setTokenLevelTwo("");

            user.setLoginCredentials(credentials);

            // Saving before the network call keeps the new credentials even if the call throws;
            // the user is saved again afterwards with whatever tokens were obtained.
            SocialUtils.saveCurrentUser(user);

            try {
                LoginResponse loginResponse;
                // accountType can only be FACEBOOK or GOOGLE_PLUS here, so the else branch is the
                // Google login.
                if (accountType == AccountType.FACEBOOK) {
                    loginResponse = AndroidApplication.getMobileApiService().sendFacebookLogin(socialId, socialAccessToken);
                } else {
                    loginResponse = AndroidApplication.getMobileApiService().sendGoogleLogin(socialId, socialAccessToken);
                }
                credentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
                credentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());

            } catch (Exception e) {
                // An authorization error on a Facebook login is the only failure that is not
                // logged; every failure on a Google login is logged.
                if (!AndroidExceptionHandler.isAnyAuthorizationError(e) || accountType != AccountType.FACEBOOK) {
                    AndroidApplication.get().getExceptionHandler()
                            .logWarningException("Unable to migrate login credentials.", e);
                }
                // The current user has to log in again in MyDespegar
                credentials.setTokenLevelOne("");
                // Both tokens are reset because the first may already have been set when reading
                // the second one threw.
                credentials.setTokenLevelTwo("");
            }

            SocialUtils.saveCurrentUser(user);

        }

        // updateIds runs whether or not a social login was migrated.
        this.updateIds();
    }

    /**
     * Unlike the check in the local-id fix step, every id is prefixed unconditionally, so running
     * this twice turns "5" into "LOCAL_LOCAL_5", and a null id becomes "LOCAL_null" through string
     * concatenation.
     */
    private void updateIds() {
        Repository<User> userRepository = AndroidApplication.get().getRepositoryInstance(User.class);
        Repository<Traveller> travellerRepository = AndroidApplication.get().getRepositoryInstance(Traveller.class);

        List<User> users = userRepository.getAll();

        for (User user : users) {
            Iterator<Traveller> travellersIterator = user.getTravellers().iterator();
            while (travellersIterator.hasNext()) {
                Traveller traveller = travellersIterator.next();
                traveller.setId("LOCAL_" + traveller.getId());
            }

            Iterator<Email> emailIterator = user.getEmails().iterator();
            while (emailIterator.hasNext()) {
                Email email = emailIterator.next();
                email.setId("LOCAL_" + email.getId());
            }

            Iterator<Phone> phoneIterator = user.getPhones().iterator();
            while (phoneIterator.hasNext()) {
                Phone phone = phoneIterator.next();
                phone.setId("LOCAL_" + phone.getId());
            }

            Iterator<CreditCard> cardsIterator = user.getCreditCards().iterator();
            while (cardsIterator.hasNext()) {
                CreditCard card = cardsIterator.next();
                card.setId("LOCAL_" + card.getId());
            }

            Traveller me = user.getMe();
            if (me != null) {
                // As in the fix step, the old id is removed before the rename, so the entry under
                // the unprefixed id is the one deleted.
                travellerRepository.remove(me.getId());
                me.setId("LOCAL_" + me.getId());
            }

            userRepository.update(user);
        }
    }

    /**
     * Reads the travellers table directly and, for each row, looks for the DocumentType whose
     * country code equals the row's nationality and whose checkout type name equals the row's
     * documentType; the first match's code is written back into that row.
     */
    private void updateDocumentTypes() {
        CurrentConfiguration config = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
        String countryCode = null;
        if (config != null) {
            config.getCountryCode();
        }
        Repository<DocumentType> repository = AndroidApplication.get().getRepositoryInstance(DocumentType.class);
        List<DocumentType> docTypes = repository.getAll();
        SQLiteDatabase db = AndroidApplication.get().getDatabase();
        // With leavingAsPassport set to true, rows whose documentType is PASSPORT, or whose
        // nationality is null, are left unchanged.
        boolean leavingAsPassport = true;
        // All row updates share one transaction and are committed only if setTransactionSuccessful
        // is reached, so an exception inside the loop leaves the table as it was.
        db.beginTransaction();
        Cursor c = null;
        try {
            c = db.query("travellers", null, null, null, null, null, null);
            while (c.moveToNext()) {
                
                String idTraveller = c.getString(c.getColumnIndex("id"));
                String checkoutdocType = c.getString(c.getColumnIndex("documentType"));
                String nationality = c.getString(c.getColumnIndex("nationality"));
                // Rows with no document type have nothing to map and are skipped.
                if (checkoutdocType == null) {
                    continue;
                }
                if (CheckoutDocumentType.PASSPORT.name().equals(checkoutdocType) || nationality == null) {
                    if (leavingAsPassport) {
                        continue;
                    }
                    nationality = countryCode;
                }
                // For a row with nationality X and documentType Y, the code of the first
                // DocumentType with country X and checkout type Y is stored; if nothing matches,
                // the row keeps its value.
                for (DocumentType type : docTypes) {
                    if (type.getCountryCode().equals(nationality) && checkoutdocType.equals(type.getCheckoutType().name())) {
                        ContentValues cv = new ContentValues();
                        cv.put("documentType", type.getCode());
                        db.update("travellers", cv, "id=?", new String[] { idTraveller });
                        break;
                    }
                }
            }
            c.close();
            db.setTransactionSuccessful();
        } finally {
            if(c != null){c.close();}
            db.endTransaction();
        }
    }

    @Override
    public Integer getVersionCode() {
        return 190030200;
    }

}
