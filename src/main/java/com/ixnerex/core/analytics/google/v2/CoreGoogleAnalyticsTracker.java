/*
 * Google Analytics tracker that ignores displayed notifications and reports opened ones. Each
 * opened notification is sent as an interactive event with action open. sendNotificationEvent
 * builds the category and label from the notification name plus the optional category and product
 * extras, then hands them to the base class sendEvent.
 */
package com.ixnerex.core.analytics.google.v2;

import android.os.Bundle;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.analytics.AbstractGoogleAnalyticsHelper;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;

@Internal
public class CoreGoogleAnalyticsTracker extends GoogleAnalyticsTracker {

	public CoreGoogleAnalyticsTracker(final AbstractGoogleAnalyticsHelper helper) {
		super(helper);
	}

	@Override
	public void trackNotificationDisplayed(final String notificationName, final Bundle extras) {
		// Displayed notifications are intentionally not tracked here
	}

	@Override
	public void trackNotificationOpened(final String notificationName, String notificationOriginalUrl, final Bundle extras) {
		// nonInteraction is false because opening a notification is a user action.
		sendNotificationEvent(CoreGoogleAnalyticsHelper.OPEN, notificationName, extras, false);
	}

	/**
	 * Example: name "sale" with extras notificationCategory "promo" and notificationProduct
	 * "hotels" gives category notification-promo and label sale-hotels. With null extras the
	 * result is plain notification and sale.
	 */
	private void sendNotificationEvent(String actionName, String notificationName, final Bundle extras, final Boolean nonInteraction) {
        StringBuilder categoryStringBuilder = new StringBuilder("notification");
        // extras may be null here, and the category then stays "notification".
        if(extras != null) {
	        String notificationCategory = extras.getString("notificationCategory");
	        if (StringUtils.isNotBlank(notificationCategory)) {
	            categoryStringBuilder.append("-").append(notificationCategory);
	        }
        }
        // The StringBuilder constructor throws on a null String, so notificationName must not be
        // null.
        StringBuilder labelStringBuilder = new StringBuilder(notificationName);
        if(extras != null) {
	        String notificationProduct = extras.getString("notificationProduct");
	        if (StringUtils.isNotBlank(notificationProduct)) {
	            labelStringBuilder.append("-").append(notificationProduct);
	        }
        }
        sendEvent(categoryStringBuilder.toString(), actionName, labelStringBuilder.toString(), nonInteraction);
    }
}
