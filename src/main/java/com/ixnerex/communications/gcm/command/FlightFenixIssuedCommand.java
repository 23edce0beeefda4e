/*
 * Supplies the issued-ticket variant of the Fenix flight push to AbstractFlightFenixCommand: the
 * FENIX_ISSUED notification type, the title, message and ticker string resources, and the tap
 * intent produced by FlightsFenixIssuedPushNotificationStrategy.
 */
package com.ixnerex.communications.gcm.command;

import android.content.Intent;

import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.strategy.FlightsFenixIssuedPushNotificationStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class FlightFenixIssuedCommand extends AbstractFlightFenixCommand {

	private static final long serialVersionUID = 1965463704621161628L;

	@Override
	protected Intent getIntent(PushNotification notification, CurrentConfiguration currentConfiguration) {
		// A new strategy instance is made on each call, and the intent comes from the
		// configuration and notification passed in.
		return new FlightsFenixIssuedPushNotificationStrategy().getActionIntent(currentConfiguration, notification);
	}

	@Override
	protected PushNotificationType getPushNotificationType() {
		return PushNotificationType.FENIX_ISSUED;
	}

	@Override
	protected int getTitleResource() {
		return R.string.cmnFlightsFenixIssuedTitle;
	}

	@Override
	protected int getMessageResource() {
		return R.string.cmnFlightsFenixIssuedMessage;
	}

	@Override
	protected int getTickerResource() {
		return R.string.cmnFlightsFenixIssuedTicker;
	}
}
