/*
 * Each public method reaches the system notification manager through the application context,
 * fetched on every call. The builder overload builds the notification first and then posts it
 * through the same path as a ready notification.
 */
package com.ixnerex.commons.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Posts and cancels the app's status bar notifications.
 */
public class NotificationUtils {

	private static NotificationManager getNotificationManager() {
		return (NotificationManager)AbstractApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Posting with an id that is already shown replaces that notification instead of adding a
	 * second one.
	 */
	public static void sendNotification(int notificationId, Notification notification) {
		getNotificationManager().notify(notificationId, notification);
	}

	public static void sendNotification(int notificationId, NotificationBuilder notificationBuilder) {
		sendNotification(notificationId, notificationBuilder.build());
	}

	public static void cancelAllNotifications() {
		getNotificationManager().cancelAll();
	}
}
