/*
 * Handles silent pushes. createPushNotificationFromIntent returns a
 * TextAndRedirectPushNotification with only its type set to SILENT, shouldSendNotification always
 * returns false, and createNotification returns null, so no Android notification is built.
 */
package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.os.Bundle;

import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.domain.TextAndRedirectPushNotification;

public class SilentAlertCommand extends AbstractNotificationCommand {

	@Override
	protected Notification createNotification(PushNotification pushNotification, String savedNotificationId) {
		return null;
	}

	@Override
	protected PushNotification createPushNotificationFromIntent(Bundle extras) {
		TextAndRedirectPushNotification push = new TextAndRedirectPushNotification();
		push.setType(PushNotificationType.SILENT);
		return push;
	}

	@Override
	protected boolean shouldSendNotification(PushNotification push) {
		return false;
	}

}
