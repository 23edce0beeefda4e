/*
 * Tracks the logged-in user by storing its id in shared preferences and resolving it through
 * UserUtils, falling back to the anonymous user when no id is stored. A second preference holds
 * the time of the last sync, so getCurrentUserAndSync reruns UserSyncUseCase at most once per TTL
 * window unless forced.
 */
package com.ixnerex.usecase.mydespegar.util;

import android.content.SharedPreferences;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.UserSyncUseCase;

import java.util.Calendar;

public class SocialUtils {

	private static final String PREFS_CURRENT_USER_ID = "login.currentUserId";
	private static final String PREFS_LAST_REFRESH = "login.dataTTL";
	public static final String INVALID_TOKEN = "";
	/**
	 * Measured in milliseconds: data older than 30000, i.e. 30 seconds, counts as stale.
	 */
	private static final int DATA_TTL = 30000;

	public static Boolean isUserLogged() {
		User currentUser = getCurrentUser();
		return isUserLogged(currentUser);
	}

	public static Boolean isUserLogged(User user) {
		// A user counts as logged when its id is anything other than the anonymous "0".
		return !UserUtils.ANONYMOUS_SOCIAL_ID.equals(user.getId()) ? Boolean.valueOf(true) : Boolean.valueOf(false);
	}

	public static User getCurrentUser() {
		String socialId = SharedPreferencesUtils.loadPreference(PREFS_CURRENT_USER_ID);
		User user = null;

		if (socialId != null) {
			user = UserUtils.getUser(socialId);
			// A stored id with no matching user clears both preferences before throwing, so the
			// next call falls back to the anonymous user.
			if (user == null) {
				cleanLoginCredentials();
				throw new UnexpectedException("Error getting current user from social data.");
			}
		}
		if (user == null) {
			user = UserUtils.getAnonymousUser();
		}
		return user;
	}

	public static void saveCurrentUser(User user) {
		UserUtils.updateUser(user);
		SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor();
		editor.putString(PREFS_CURRENT_USER_ID, user.getId());
		editor.commit();
	}

	public static void cleanLoginCredentials() {
		SharedPreferencesUtils.removePreferences(PREFS_CURRENT_USER_ID, PREFS_LAST_REFRESH);
	}

	public static AccountType getSocialNetworkLoggedSource() {
		LoginCredentials loginCredentials = getCurrentUser().getLoginCredentials();
		return loginCredentials != null && loginCredentials.getAccountType() != AccountType.ANONYMOUS ? loginCredentials.getAccountType() : null;
	}

	/**
	 * Returns the current user, syncing it first if it is logged in and its data is older than the TTL.
	 */
	public static User getCurrentUserAndSync() {
		return getCurrentUserAndSync(false);
	}

	public static User getCurrentUserAndSync(boolean force) {
		User localUser = getCurrentUser();
		// A missing timestamp reads as 0, so the first check for a logged user finds the data
		// stale.
		Long lastRefresh = SharedPreferencesUtils.loadPreferenceAsLong(PREFS_LAST_REFRESH, 0L);
		Long now = Calendar.getInstance().getTimeInMillis();

		if (!UserUtils.ANONYMOUS_SOCIAL_ID.equals(localUser.getId()) && (force || now - lastRefresh > DATA_TTL)) {
			UserSyncUseCase useCase = new UserSyncUseCase();
			useCase.run();
			if (useCase.isFinishFailed()) {
				throw useCase.getAbstractException();
			}
			localUser = getCurrentUser();
			// The time captured before the sync is what gets saved. A failed sync throws before
			// this line, leaving the old timestamp in place, so the next call retries.
			SharedPreferencesUtils.savePreference(PREFS_LAST_REFRESH,now);
		}

		return localUser;
	}

}
