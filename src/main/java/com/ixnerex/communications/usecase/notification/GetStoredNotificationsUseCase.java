/*
 * Reads the push notifications already held by the store helper and keeps them for the caller to
 * fetch through the getter; no network call is made.
 */
package com.ixnerex.communications.usecase.notification;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.hawaii.helper.PushNotificationStoreHelper;

import java.util.List;

public class GetStoredNotificationsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 7035430241329591080L;

	/**
	 * Null until doExecute has run.
	 */
	private List<PushNotification> notificationsList;

	@Override
	protected void doExecute() {
		notificationsList = PushNotificationStoreHelper.get().getStoredPushNotifications();
	}

	public List<PushNotification> getNotificationsList() {
		return notificationsList;
	}

}
