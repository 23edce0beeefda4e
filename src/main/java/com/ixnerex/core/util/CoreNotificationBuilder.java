/*
 * Notification builder that tags each content intent with two extras, the category and the product
 * given at construction, before the base builder wraps it in a PendingIntent.
 */
package com.ixnerex.core.util;

import android.app.PendingIntent;
import android.content.Intent;

import com.ixnerex.commons.android.utils.NotificationBuilder;

@Deprecated
public class CoreNotificationBuilder extends NotificationBuilder {

	private String notificationCategory;
	private String notificationProduct;
	
	public CoreNotificationBuilder(String notificationName, String notificationCategory, String notificationProduct) {
		super(notificationName);
		this.notificationCategory = notificationCategory;
		this.notificationProduct = notificationProduct;
	}

	@Override
	protected PendingIntent createContentPendingIntent(Intent notificationIntent) {
		// Both extras must be set before delegating, because the PendingIntent is built from the
		// intent as it is at that point.
		notificationIntent.putExtra("notificationCategory", notificationCategory);
		notificationIntent.putExtra("notificationProduct", notificationProduct);
		return super.createContentPendingIntent(notificationIntent);
	}
	
	
}
