/*
 * Strategy for FENIX_CANCELLED push notifications in the FLIGHTS module. It links that type to the
 * retriable FlightFenixCancelledCommand, the FenixPushNotification repository and a
 * FlightFenixCancelledTransformer. It fills a list row with fixed texts and, through the account
 * module, opens the full reservation the notification refers to. Notification arguments are cast
 * to FenixPushNotification, and no notification is ever hidden.
 */
package com.ixnerex.communications.gcm.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.command.FlightFenixCancelledCommand;
import com.ixnerex.communications.gcm.domain.FenixPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.transformers.FlightFenixCancelledTransformer;
import com.ixnerex.communications.gcm.transformers.Transformer;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.repository.CommunicationsRepositoryManager;
import com.ixnerex.communications.ui.notifications.NotificationsViewHolder;
import com.ixnerex.communications.utils.AppDateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class FlightsFenixCancelledPushNotificationStrategy implements PushNotificationStrategy {

    /**
     * Same module value as the other flight strategies.
     */
    public static final String MODULE = "FLIGHTS";

    @Override
    public String getModule() {
        return MODULE;
    }

    @Override
    public PushNotificationType getType() {
        return PushNotificationType.FENIX_CANCELLED;
    }

    @Override
    public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
        return FlightFenixCancelledCommand.class;
    }

    @Override
    public Repository getRepository() {
        // Uses the same FenixPushNotification repository as the issued strategy, so both kinds are
        // stored together.
        return CommunicationsRepositoryManager.get().getRepositoryInstance(FenixPushNotification.class);
    }

    @Override
    public Transformer getTransformer() {
        // A new transformer is created on every call.
        return new FlightFenixCancelledTransformer();
    }

    @Override
    public NotificationsViewHolder buildNotificationViewHolder(NotificationsViewHolder notificationsViewHolder, PushNotification notification, Context context) {
        FenixPushNotification flightFenixNotification = (FenixPushNotification) notification;

        // The flight icon is wrapped with DrawableCompat and tinted with a colour resolved through
        // ContextCompat.getColor.
        Integer flightIconId = R.drawable.cmn_notification_flight;
		Drawable drawable = ContextCompat.getDrawable(context, flightIconId);
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context,R.color.cmnBlueNotificationIcon));
		notificationsViewHolder.iconImageView.setImageDrawable(wrappedDrawable);

        // Title and message are fixed resources, so only the dispatch date and the read state vary
        // between rows.
        notificationsViewHolder.titleTextView.setText(R.string.cmnFlightsFenixCancelledTitle);
        notificationsViewHolder.descriptionTextView.setText(R.string.cmnFlightsFenixCancelledMessage);
        notificationsViewHolder.receivedDateTextView.setText(AppDateUtils.formatNotificationsDate(flightFenixNotification.getDispatchDate()));
        // Read notifications get the grey row selector and any other status gets the normal one.
        // getStatus must not return null here.
        notificationsViewHolder.rowRelativeLayout.setBackgroundResource(flightFenixNotification.getStatus().equals(PushNotificationStatus.READ) ? R.drawable.cmn_selector_row_normal_grey_9 : R.drawable.selector_row_normal);
        notificationsViewHolder.getLayoutPosition();

        return notificationsViewHolder;
    }

    @Override
    public Intent getActionIntent(CurrentConfiguration currentConfiguration, PushNotification notification) {
        // Returns null when the account module is not available, so callers must handle a missing
        // intent.
        if (!AccountApi.isAvailable()) {
            return null;
        }

        FenixPushNotification fenixPushNotification = (FenixPushNotification) notification;
        // Opens the full reservation from the notification's idCro and product type, together with
        // the current configuration.
        return AccountApi.get().getIntentForFullReservation(fenixPushNotification.getIdCro(), fenixPushNotification.getProductType(), currentConfiguration);
    }

    @Override
    public Boolean shouldHideNotification(NotificationResponse notificationResponse) {
        // Cancelled notices are always shown, whatever the login state.
        return false;
    }

}
