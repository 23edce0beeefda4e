/*
 * Skeleton for handling a legacy push payload as a retriable service command. execute first stores
 * the configuration carried in the bundle, then asks the subclass to parse a notification object.
 * It then asks the subclass whether to show it, and only then builds and posts it. The
 * configuration field is state shared with subclasses, which read it while building tap intents.
 */
package com.ixnerex.communications.gcm.command.old;

import android.app.Notification;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.java.utils.RandomUtils;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.gcm.domain.old.OldPushNotification;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import org.slf4j.Logger;

public abstract class OldAbstractNotificationCommand extends RetriableServiceCommand {

	public static final String MODULE = "module";
	public static final String MIN_APP_VERSION_CODE = "minAppVersionCode";
	protected static final Logger LOGGER = LoggerUtils.getLogger(OldAbstractNotificationCommand.class);

	/**
	 * Overwritten at the start of every execute from the bundle's "currentConfiguration" entry;
	 * null when the bundle lacks that entry.
	 */
	protected CurrentConfiguration currentConfiguration;

	@Override
	public final int execute(Bundle intent) {
		LOGGER.info("Executing OldAbstractNotificationCommand");
		currentConfiguration = (CurrentConfiguration) intent.getSerializable("currentConfiguration");
		OldPushNotification oldPushPushNotification = createOldPushNotificationFromIntent(intent);

		if (!shouldSendNotification(oldPushPushNotification)) {
			LOGGER.info("Push-notification will not be send. Push notification is: {}", oldPushPushNotification);
		} else {
			Notification notification = createNotification(oldPushPushNotification);
			// Each posted notification gets a fresh random id, so later pushes generally add a
			// notification rather than replacing an earlier one.
			NotificationUtils.sendNotification(RandomUtils.getInt(), notification);
		}
		// Returns 0 whether the push was shown or skipped.
		return 0;
	}

	protected abstract Notification createNotification(OldPushNotification oldPushNotification);

	/**
	 * Checks if the notification can be created and sent.
	 */
	protected abstract boolean shouldSendNotification(final OldPushNotification pushNotification);

	protected abstract OldPushNotification createOldPushNotificationFromIntent(Bundle intent);

	@Override
	public String getTag(Bundle data) {

		// A new random tag is produced on each call, so two calls for the same data get different
		// tags.
		return String.valueOf(RandomUtils.getInt());
	}
}
