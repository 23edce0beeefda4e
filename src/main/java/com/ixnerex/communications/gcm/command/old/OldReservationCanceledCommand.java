/*
 * Shows a canceled flight reservation notification. Its title, message, ticker and icon are fixed
 * resources, and it has private visibility. The push supplies only the reservation id, and tapping
 * opens the full reservation through getActionIntent.
 */
package com.ixnerex.communications.gcm.command.old;

import android.app.Notification;

import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.command.PushNotificationBuilder;
import com.ixnerex.communications.gcm.domain.old.OldPushNotification;

public class OldReservationCanceledCommand extends OldAbstractReservationCommand {

	/**
	 * Set on the parsed object by the parent's parser, then read back in createNotification as the
	 * builder name.
	 */
	private static final String NAME = "reservationCanceled-flight";

	@Override
	protected Notification createNotification(OldPushNotification pushNotification) {
		PushNotificationBuilder builder = new PushNotificationBuilder(pushNotification.getName());
		builder.setTitle(R.string.cmnFlightsFenixCancelledTitle);
		builder.setMessage(R.string.cmnFlightsFenixCancelledMessage);
		builder.setTicker(R.string.cmnFlightsFenixCancelledTicker);
		builder.setLargeIcon(R.drawable.cmn_notification_large_icon_flight);
		builder.setPrivateVisibility();
		// The intent is null when the account module is unavailable.
		builder.setContentIntent(getActionIntent(pushNotification));
		return builder.build();
	}
	
	@Override
	protected String getName() {
		return NAME;
	}
}
