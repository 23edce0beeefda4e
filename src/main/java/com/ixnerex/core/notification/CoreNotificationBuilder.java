/*
 * Notification builder that adds the category and product given at construction to every content
 * intent as extras, then passes the intent on to the base builder.
 */
package com.ixnerex.core.notification;

import android.content.Intent;

import com.ixnerex.commons.notification.NotificationBuilder;

public class CoreNotificationBuilder extends NotificationBuilder {
	
	private String notificationCategory;
	private String notificationProduct;
	
	public CoreNotificationBuilder(String notificationName, String notificationCategory, String notificationProduct) {
		super(notificationName);
		this.notificationCategory = notificationCategory;
		this.notificationProduct = notificationProduct;
	}
	
	@Override
	public void setContentIntent(Intent notificationIntent) {
		// The extras are put before the super call, so the base builder receives the intent
		// already tagged.
		notificationIntent.putExtra("notificationCategory", notificationCategory);
		notificationIntent.putExtra("notificationProduct", notificationProduct);
		super.setContentIntent(notificationIntent);
	}
}
