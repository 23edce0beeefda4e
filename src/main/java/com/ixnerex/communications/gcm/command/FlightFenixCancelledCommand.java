/*
 * Fills the Fenix command hooks for cancelled flight reservations. It supplies type
 * FENIX_CANCELLED, the cancelled-specific title, message and ticker string resources, and a tap
 * intent from a new FlightsFenixCancelledPushNotificationStrategy.
 */
package com.ixnerex.communications.gcm.command;

import android.content.Intent;

import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.strategy.FlightsFenixCancelledPushNotificationStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 *
 * This class implements specific logic for Fenix-Cancelled push notifications.
 *
 */
public class FlightFenixCancelledCommand extends AbstractFlightFenixCommand{

    private static final long serialVersionUID = 1965463704621161628L;

    @Override
    protected Intent getIntent(PushNotification pushNotification, CurrentConfiguration currentConfiguration) {
        FlightsFenixCancelledPushNotificationStrategy strategy = new FlightsFenixCancelledPushNotificationStrategy();
        // The strategy receives the parent's currentConfiguration field, which execute read from
        // the Bundle.
        return strategy.getActionIntent(currentConfiguration, pushNotification);
    }

    @Override
    protected PushNotificationType getPushNotificationType() {
        // This value sets the stored type and, through its enum name, the builder key when no
        // tracking source is present.
        return PushNotificationType.FENIX_CANCELLED;
    }

    @Override
    protected int getTitleResource() {
        return R.string.cmnFlightsFenixCancelledTitle;
    }

    @Override
    protected int getMessageResource() {
        return R.string.cmnFlightsFenixCancelledMessage;
    }

    @Override
    protected int getTickerResource() {
        return R.string.cmnFlightsFenixCancelledTicker;
    }
}
