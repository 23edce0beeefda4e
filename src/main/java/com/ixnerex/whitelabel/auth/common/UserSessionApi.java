/*
 * Singleton holding three UserSession slots (current, last and old last) in memory and as JSON in
 * PrefUtils, each under its own key. retrieveToMemory loads all three from storage, and the save
 * methods set the in-memory value first, then serialize with the shared ObjectMapper and write
 * synchronously or through a save listener. The current session changes only through
 * setUserSession, which tells the registered LoginTokenChangeListener when one non-null session
 * replaces another with a different access token. Serialization and write errors are logged and
 * recorded as breadcrumbs but not rethrown, so memory can hold a session that storage lacks.
 */
package com.ixnerex.whitelabel.auth.common;

import android.content.Context;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.BasicUserSessionApi;
import com.ixnerex.whitelabel.auth.api.LoginTokenChangeListener;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.util.PrefUtils;

import java.io.IOException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the user session in memory and in shared preferences.
 */
public class UserSessionApi implements BasicUserSessionApi {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserSessionApi.class.getSimpleName());

    /**
     * Each slot has its own preference key; cleanUserSession removes only this one.
     */
    private static final String USER_SESSION = "com.ixnerex.auth.api.AuthApi.USER_SESSION";

    private static final String LAST_USER_SESSION = "com.ixnerex.auth.api.AuthApi.LAST_USER_SESSION";

    private static final String OLD_LAST_USER_SESSION = "com.ixnerex.auth.api.AuthApi.OLD_LAST_USER_SESSION";

    private static UserSessionApi INSTANCE;

    private UserSession userSession;

    private UserSession lastUserSession;

    private UserSession oldLastUserSession;

    /**
     * Only one listener is held, and setting a new one replaces the previous one.
     */
    private LoginTokenChangeListener loginTokenChangeListener;

    private UserSessionApi() { }

    public static UserSessionApi get() {
        if (INSTANCE == null) {
            INSTANCE = new UserSessionApi();
        }
        return INSTANCE;
    }

    private void notifyLoginTokenChanged() {
        if (loginTokenChangeListener != null) {
            loginTokenChangeListener.onLoginTokenChanged();
        }
    }

    /**
     * Returns null when the key is absent or the stored JSON cannot be read; read errors are only
     * logged.
     */
    private UserSession retrieveUserSession(String key) {
        String jsonUserSession = PrefUtils.get().retrieve(key, null);

        if (jsonUserSession != null) {
            try {
                return ObjectMapperFactory.get().readValue(jsonUserSession, UserSession.class);
            } catch (IOException e) {
                LOGGER.error("Could not read the stored user session", e);
            }
        }

        return null;
    }

    /**
     * Example: a token change from "a" to "b" notifies. Login (null to session), logout (session
     * to null) and a save with the same token do not.
     */
    private void setUserSession(UserSession userSession) {
        UserSession previousSession = this.userSession;
        this.userSession = userSession;
        if (previousSession != null && userSession != null &&
                !Objects.equals(previousSession.accessToken, userSession.accessToken)) {
            notifyLoginTokenChanged();
        }
    }

    /**
     * Cleans the user session from memory and storage.
     */
    public void cleanUserSession(String tag) {
        NewRelicNotifier.get().trackBreadcrumb(this, tag, "Cleaning user session requested by %s", tag);
        // Memory is cleared before storage, and no notification fires because the new value is
        // null. The last and old last sessions are kept.
        setUserSession(null);
        PrefUtils.get().remove(USER_SESSION);
    }

    public UserSession getLastUserSession() {
        return lastUserSession;
    }

    public UserSession getOldLastUserSession() {
        return oldLastUserSession;
    }

    @Override
    public UserSession getUserSession() {
        return userSession;
    }

    @Override
    public Boolean isLoggedIn() {
        return userSession != null;
    }

    /**
     * Retrieves different values of the UserSession from storage.
     */
    public void retrieveToMemory() {
        // Overwrites all three in-memory values, with null for any key that is missing or
        // unreadable; call it before reading sessions at startup.
        userSession = retrieveUserSession(USER_SESSION);
        lastUserSession = retrieveUserSession(LAST_USER_SESSION);
        oldLastUserSession = retrieveUserSession(OLD_LAST_USER_SESSION);
    }

    /**
     * Saves the last UserSession.
     */
    public void saveLastUserSessionSync(UserSession userSession, String tag) {

        NewRelicNotifier.get().trackBreadcrumb(this, tag, "Saving last user session in shared preferences");

        // Memory is updated before serialization, so it holds the new value even if the write
        // fails.
        lastUserSession = userSession;

        try {

            String json = ObjectMapperFactory.get().writeValueAsString(userSession);

            PrefUtils.get().save(LAST_USER_SESSION, json);

            NewRelicNotifier.get().trackBreadcrumb(this, tag, "LastUserSession saved success!");

        } catch (Exception e) {
            LOGGER.error("Could not save the user session {}", userSession.serialize());

            NewRelicNotifier.get().trackBreadcrumb(this, tag, "Error occurred trying to save last user session in pref. Exception message was: %s"
                    , e.getMessage());
        }
    }

    /**
     * Saves the old last UserSession.
     */
    public void saveOldLastUserSessionSync(UserSession userSession, String tag) {
        NewRelicNotifier.get().trackBreadcrumb(this, tag, "Saving old last user session in shared preferences");

        // As with the last session, memory is set first and storage second.
        oldLastUserSession = userSession;

        try {
            String json = ObjectMapperFactory.get().writeValueAsString(userSession);

            PrefUtils.get().save(OLD_LAST_USER_SESSION, json);

            NewRelicNotifier.get().trackBreadcrumb(this, tag, "OldLastUserSession saved success!");

        } catch (Exception e) {
            LOGGER.error("Could not save the user session {}", userSession.serialize());
            NewRelicNotifier.get().trackBreadcrumb(this, tag, "Error occurred trying to save old last user session in pref. Exception message was: %s"
                    , e.getMessage());
        }
    }

    /**
     * Saves an UserSession.
     */
    public void saveUserSessionAsync(UserSession userSession, String tag) {

        NewRelicNotifier.get().trackBreadcrumb(this, tag, "Saving user session ASYNC in shared preferences");

        // Memory and any token-change notification are updated before the write is started.
        setUserSession(userSession);

        try {
            String jsonUserDTO = ObjectMapperFactory.get().writeValueAsString(userSession);

            PrefUtils.get().save(USER_SESSION, jsonUserDTO, new PrefUtils.OnSaveListener() {
                @Override
                public void onSaveFinished() {
                    // The completion listener only records a breadcrumb; this method does not wait
                    // for it.
                    NewRelicNotifier.get().trackBreadcrumb(this, tag, "Save user session in sharedpref ASYNC success");
                }
            });
        } catch (Exception e) {
            LOGGER.error("Could not save the user session {}", userSession.serialize());
            NewRelicNotifier.get().trackBreadcrumb(this, tag, "Error occurred trying to save old last user session in pref. Exception message was: %s"
                    , e.getMessage());
        }
    }

    /**
     * Saves an UserSession.
     */
    public void saveUserSessionSync(UserSession userSession, String tag) {

        NewRelicNotifier.get().trackBreadcrumb(this, tag, "Saving user session in shared preferences");

        // Same order as the async variant, but the write goes through PrefUtils without a
        // listener.
        setUserSession(userSession);

        try {
            String jsonUserDTO = ObjectMapperFactory.get().writeValueAsString(userSession);

            PrefUtils.get().save(USER_SESSION, jsonUserDTO);

            NewRelicNotifier.get().trackBreadcrumb(this, tag, "UserSession saved success!");

        } catch (Exception e) {
            LOGGER.error("Could not save the user session", e);
            NewRelicNotifier.get().trackBreadcrumb(this, tag, "Error occurred trying to save user session in pref. Exception message was: %s"
                    , e.getMessage());
        }
    }

    public void setLoginTokenChangeListener(LoginTokenChangeListener loginTokenChangeListener) {
        this.loginTokenChangeListener = loginTokenChangeListener;
    }

    @Override
    public UserSession getUserSession(Context context) {
        // The context is ignored; this returns the in-memory current session.
        return getUserSession();
    }

    @Override
    public Boolean isLoggedIn(Context context) {
        // Delegates to AuthApi instead of checking the field that the no-argument isLoggedIn
        // reads.
        return AuthApi.get().isUserLoggedIn();
    }

    public void saveUserSessionAsync(final UserSession userSession, PrefUtils.OnSaveListener onSaveListener, String tag) {

        NewRelicNotifier.get().trackBreadcrumb(this, tag, "Saving user session ASYNC in shared preferences");

        setUserSession(userSession);

        try {
            String jsonUserDTO = ObjectMapperFactory.get().writeValueAsString(userSession);

            // The caller's listener is handed straight to PrefUtils, so completion is reported to
            // the caller and no breadcrumb is recorded on success.
            PrefUtils.get().save(USER_SESSION, jsonUserDTO, onSaveListener);
        } catch (Exception e) {
            LOGGER.error("Could not save the user session {}", userSession.serialize());
            NewRelicNotifier.get().trackBreadcrumb(this, tag, "Error occurred trying to save user session in pref. Exception message was: %s"
                    , e.getMessage());
        }
    }
}
