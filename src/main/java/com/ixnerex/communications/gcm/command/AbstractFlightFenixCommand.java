/*
 * Base for flight Fenix push notification commands. It builds a FenixPushNotification from the
 * Bundle, stamped with the subclass type, the current time, UNREAD status and the FLIGHT product.
 * It always allows sending. It then builds a private-visibility notification whose title, message,
 * ticker and tap intent come from subclass hooks.
 */
package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.FenixPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 *
 * This class implements specific logic for Fenix push notifications.
 * It validates in which circumstances notifications are fired and creates the common elements for it.
 *
 */
public abstract class AbstractFlightFenixCommand extends AbstractNotificationCommand {

    public static final String ID_CRO = "id_cro";

    @Override
    protected PushNotification createPushNotificationFromIntent(Bundle bundle) {
        FenixPushNotification fenixNotification = new FenixPushNotification();
        fenixNotification.setNotificationId(bundle.getString(NOTIFICATION_ID));
        fenixNotification.setTrackingSource(bundle.getString(TRACKING_SOURCE));
        // The type comes from the subclass, not from the payload, and its enum name also becomes
        // the notification name. Because subclasses return a Fenix type, the parent's SILENT exit
        // never applies here.
        fenixNotification.setType(getPushNotificationType());
        fenixNotification.setModule(bundle.getString(MODULE));
        fenixNotification.setDispatchDate(DateUtils.now());
        fenixNotification.setStatus(PushNotificationStatus.UNREAD);
        fenixNotification.setIdCro(bundle.getString(ID_CRO));
        fenixNotification.setProductType(ProductType.FLIGHT);
        fenixNotification.setName(getPushNotificationType().name());

        return fenixNotification;
    }

    protected abstract PushNotificationType getPushNotificationType();

    @Override
    protected boolean shouldSendNotification(PushNotification pushNotification) {
    	// There is no preference or user check, so every Fenix notification that is not a
    	// duplicate goes on to storage and display.
    	return true;
    }

    @Override
    protected Notification createNotification(PushNotification pushNotification, String savedNotificationId) {
        // Tracking source wins; when it is absent, the enum name, such as FENIX_CANCELLED, keys
        // the builder.
        PushNotificationBuilder builder = new PushNotificationBuilder(pushNotification.getTrackingSource() == null ? pushNotification.getName() : pushNotification.getTrackingSource());
        builder.setTitle(getTitleResource());
        builder.setMessage(getMessageResource());
        builder.setTicker(getTickerResource());
        builder.setLargeIcon(R.drawable.cmn_notification_large_icon_flight);
        builder.setPrivateVisibility();

        // Uses the currentConfiguration field that execute filled before calling this method.
        Intent actionIntent = getIntent(pushNotification, currentConfiguration);

        builder.setContentIntent(actionIntent);

        return builder.build();
    }

    protected abstract Intent getIntent(PushNotification pushNotification, CurrentConfiguration currentConfiguration);

    protected abstract int getTitleResource();

    protected abstract int getMessageResource();

    protected abstract int getTickerResource();

}
