/*
 * Turns a displayed notification into a Firebase event named ReceiveNotification. The notification
 * name is always included. The notificationCategory and notificationProduct extras are copied only
 * when they are not blank, and all of it is sent through the helper owned by the base tracker.
 */
package com.ixnerex.core.analytics.firebase;

import android.os.Bundle;

import com.ixnerex.commons.firebase.analytics.FirebaseAnalyticsHelper;
import com.ixnerex.commons.firebase.analytics.FirebaseAnalyticsTracker;
import com.ixnerex.commons.utils.StringUtils;

public class CoreFirebaseAnalyticsTracker extends FirebaseAnalyticsTracker {

	public CoreFirebaseAnalyticsTracker(final FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
		super(firebaseAnalyticsHelper);
	}

	@Override
	public void trackNotificationDisplayed(String notificationName, Bundle extras) {
		Bundle params = new Bundle();
		params.putString("notificationName", notificationName);

		// extras is read without a null check, so callers must pass a non-null Bundle.
		String notificationCategory = extras.getString("notificationCategory");
		if (StringUtils.isNotBlank(notificationCategory)) {
		    params.putString("notificationCategory", notificationCategory);
		}

		// A blank or missing product leaves the key out entirely rather than sending an empty
		// value.
		String notificationProduct = extras.getString("notificationProduct");
		if (StringUtils.isNotBlank(notificationProduct)) {
		    params.putString("notificationProduct", notificationProduct);
		}

		getFirebaseAnalyticsHelper().sendEvent("ReceiveNotification", params);
	}
}
