/*
 * Tracks which user is logged in by keeping that user's id in shared preferences and loading the
 * matching record through UserUtils. When no id is stored, the anonymous user stands in. Logging
 * out clears the stored id, the refresh key and the stored trip container together. It also groups
 * the account error codes that count as authorization failures.
 */
package com.ixnerex.account.application;

import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.exception.UnexpectedException;

class SocialUtils {

    static final String PREFS_LAST_REFRESH = "login.dataTTL";
    static final String PREFS_CURRENT_USER_ID = "login.currentUserId";

    static final int DATA_TTL = 30 * 1000;

    public static final String INVALID_TOKEN = "";

    /**
     * False for null and for the anonymous id, so only a real stored account counts as logged in.
     */
    public static boolean isUserLogged(final IUser user) {
        return user != null && !isAnonymousUser(user.getId());
    }

    public static boolean isAnonymousUser(String userId) {
        return UserUtils.ANONYMOUS_SOCIAL_ID.equals(userId);
    }

    @WorkerThread
    public static User getCurrentUser() {
        final String socialId = SharedPreferencesUtils.loadPreference(PREFS_CURRENT_USER_ID);
        final User user;
        // A stored id whose user record is gone is treated as broken state: credentials are wiped
        // before throwing, so the next call falls back to the anonymous user instead of failing
        // again.
        if (socialId != null) {
            user = UserUtils.getUser(socialId);
            if (user == null) {
                cleanLoginCredentials();
                throw new UnexpectedException("Error getting current user from social data.");
            }
        } else {
            user = UserUtils.getAnonymousUser();
        }
        return user;
    }

    public static void saveCurrentUser(final User user) {
        // The user is written first, so the id stored below refers to a record that has already
        // been saved; commit writes synchronously, so the id is on disk before this returns.
        UserUtils.updateUser(user);
        final SharedPreferences.Editor edit = SharedPreferencesUtils.getEditor();
        edit.putString(PREFS_CURRENT_USER_ID, user.getId());
        edit.commit();
    }

    public static void cleanLoginCredentials() {
        SharedPreferencesUtils.removePreferences(PREFS_CURRENT_USER_ID, PREFS_LAST_REFRESH);
        TripContainerManager.get().removeTripContainer();
    }

    public static Boolean isAnyAuthorizationError(Throwable t) {
        return DefaultExceptionHandler.matchAnyErrorCode(t,
                AccountErrorCode.AUTHORIZATION_ERROR,
                AccountErrorCode.ACCESS_TOKEN_INVALID,
                AccountErrorCode.FACEBOOK_ACCESS_ERROR,
                AccountErrorCode.GOOGLE_ACCESS_ERROR,
                AccountErrorCode.ALERT_AUTHORIZATION_ERROR,
                AccountErrorCode.TRIPS_UNAUTHORIZED
        );
    }
}
