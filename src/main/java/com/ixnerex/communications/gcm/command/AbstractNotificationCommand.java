/*
 * Handles one received push notification as a retriable service command. Execute reads the
 * configuration and lets the subclass parse the Bundle. It stops on a silent type, on a subclass
 * veto, or on an id that is already stored. Otherwise it saves the notification, and only after a
 * successful save does it build and post it under a random id. Subclasses supply the three hooks,
 * which are called in that order.
 */
package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.java.utils.RandomUtils;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.helper.PushNotificationStoreHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import org.slf4j.Logger;

public abstract class AbstractNotificationCommand extends RetriableServiceCommand {

    protected static final Logger LOGGER = LoggerUtils.getLogger(AbstractNotificationCommand.class);

    public static final String IMAGE = "image";
    public static final String TRACKING_SOURCE = "tracking_source";
    public static final String MODULE = "module";
    public static final String NOTIFICATION_ID = "id";
    public static final String MIN_APP_VERSION_CODE = "min_app_version_code";

    /**
     * Set at the start of each execute and read by subclass createNotification code. It is null
     * when the Bundle has no currentConfiguration entry.
     */
    protected CurrentConfiguration currentConfiguration;

    @Override
    public final int execute(Bundle data) {
        LOGGER.info("Executing AbstractNotificationCommand");

        currentConfiguration = (CurrentConfiguration) data.getSerializable("currentConfiguration");

        PushNotification pushNotification = this.createPushNotificationFromIntent(data);

        // Silent notifications end here, before the veto, the duplicate check and the save, so
        // they are never stored or shown.
        if (PushNotificationType.SILENT.equals(pushNotification.getType())) {
            return 0;
        }

        if (!this.shouldSendNotification(pushNotification)) {
            CoreAndroidApplication.get().getExceptionHandler().logHandledException("Push-notification will not be send. Push notification is: " + pushNotification);

            return 0;
        }

        // Duplicate detection depends on the later save step: an id already found in the store
        // means this payload was processed before.
        if (isRepeatedPushNotification(pushNotification.getNotificationId())) {
            CoreAndroidApplication.get().getExceptionHandler().logHandledException("Push-notification is repeated. Push Notification is: " + pushNotification);

            return 0;
        }

        // Saving before display is what makes later copies with the same id count as repeats.
        String savedNotificationId = PushNotificationStoreHelper.get().save(pushNotification);

        // If there is some error when try to save the push notification, then it will not be send.
        if (savedNotificationId == null) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("An error occurred when try to save push notification. Push notification is: " + pushNotification);

            // Only a failed save returns 2; every other exit, including skips, returns 0.
            return 2;
        }

        Notification notification = this.createNotification(pushNotification, savedNotificationId);
        // Each post gets a random id, so a new notification generally does not replace an earlier
        // one. savedNotificationId reaches only createNotification.
        NotificationUtils.sendNotification(RandomUtils.getInt(), notification);

        return 0;
    }

    private boolean isRepeatedPushNotification(String id) {
        return PushNotificationStoreHelper.get().getStoredPushNotification(id) != null;
    }

    protected abstract PushNotification createPushNotificationFromIntent(Bundle intent);

    protected abstract boolean shouldSendNotification(PushNotification pushNotification);

    protected abstract Notification createNotification(PushNotification pushNotification, String savedNotificationId);

    @Override
    public String getTag(Bundle data) {
        // The tag is random on each call, so two calls with the same data get different tags.
        return String.valueOf(RandomUtils.getInt());
    }
}
