/*
 * Defines the home menu entry for notifications, which tells the home screen which fragment class
 * to show for it.
 */
package com.ixnerex.communications.ui.notifications;

import com.ixnerex.home.plugable.AbstractPlugableHomeMenuItem;

public class NotificationsPlugableHomeMenuItem extends AbstractPlugableHomeMenuItem {

	public NotificationsPlugableHomeMenuItem() {
		super(null, "PushNotification");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getHomeMenuItemFragmentClass() {
		return NotificationHomeMenuItemFragment.class;
	}

}
