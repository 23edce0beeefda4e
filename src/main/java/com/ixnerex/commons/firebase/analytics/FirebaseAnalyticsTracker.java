/*
 * Analytics tracker that is on only while its FirebaseAnalyticsHelper is, and that helper reads
 * the app context's Firebase Analytics flag and treats a null flag as off.
 */
package com.ixnerex.commons.firebase.analytics;

import com.ixnerex.commons.analytics.DefaultAnalyticsTracker;

/**
 * Tracker that records its events through a {@link FirebaseAnalyticsHelper}.
 */
public class FirebaseAnalyticsTracker extends DefaultAnalyticsTracker {

	private final FirebaseAnalyticsHelper firebaseAnalyticsHelper;

	public FirebaseAnalyticsTracker(FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
		this.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
	}

	@Override
	public Boolean isEnabled() {
		// The helper reads the flag on each call, so a change to the flag shows here without a new
		// tracker.
		return firebaseAnalyticsHelper.isEnabled();
	}

	public FirebaseAnalyticsHelper getFirebaseAnalyticsHelper() {
		return firebaseAnalyticsHelper;
	}
}
