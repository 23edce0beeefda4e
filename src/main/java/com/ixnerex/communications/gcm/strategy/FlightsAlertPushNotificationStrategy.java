/*
 * Strategy for ALERT push notifications in the FLIGHTS module. It links that type to the retriable
 * FlightAlertCommand, the FlightAlertPushNotification repository and a FlightAlertTransformer. It
 * also fills a notifications list row, builds a flight search intent from the stored alert, and
 * decides from the raw server response whether to hide the alert. Each method taking a
 * PushNotification casts it to FlightAlertPushNotification, so callers must pass that type.
 */
package com.ixnerex.communications.gcm.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.command.FlightAlertCommand;
import com.ixnerex.communications.gcm.domain.FlightAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.transformers.FlightAlertTransformer;
import com.ixnerex.communications.gcm.transformers.Transformer;
import com.ixnerex.communications.hawaii.service.response.AlertPushNotificationResponse;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.repository.CommunicationsRepositoryManager;
import com.ixnerex.communications.ui.notifications.NotificationsViewHolder;
import com.ixnerex.communications.utils.AppDateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;

public class FlightsAlertPushNotificationStrategy implements PushNotificationStrategy {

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
        return PushNotificationType.ALERT;
    }

    @Override
    public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
        return FlightAlertCommand.class;
    }

    @Override
    public Repository getRepository() {
        return CommunicationsRepositoryManager.get().getRepositoryInstance(FlightAlertPushNotification.class);
    }

    @Override
    public Transformer getTransformer() {
        // A new transformer is created on every call.
        return new FlightAlertTransformer();
    }

    @Override
    public NotificationsViewHolder buildNotificationViewHolder(NotificationsViewHolder flightAlertHolder, PushNotification notification, Context context) {
        FlightAlertPushNotification flightAlertNotification = (FlightAlertPushNotification) notification;
        
        // The alert flight icon is wrapped with DrawableCompat so the support library can apply
        // the blue tint to it.
        Integer flightIconId = R.drawable.cmn_notifications_alert_flight_fragment;
		Drawable drawable = ContextCompat.getDrawable(context, flightIconId);
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.cmnBlueNotificationIcon));
		flightAlertHolder.iconImageView.setImageDrawable(wrappedDrawable);
		
        // The description comes from the notification itself, while the title is a fixed string
        // resource.
        String description = flightAlertNotification.getDescription();
        flightAlertHolder.titleTextView.setText(R.string.cmnFlightAlert);
        flightAlertHolder.descriptionTextView.setText(description);
        flightAlertHolder.receivedDateTextView.setText(AppDateUtils.formatNotificationsDate(flightAlertNotification.getDispatchDate()));
        // Read notifications get the grey row selector and any other status gets the normal one.
        // getStatus must not return null here.
        flightAlertHolder.rowRelativeLayout.setBackgroundResource(flightAlertNotification.getStatus().equals(PushNotificationStatus.READ) ? R.drawable.cmn_selector_row_normal_grey_9 : R.drawable.selector_row_normal);
        flightAlertHolder.getLayoutPosition();
        return flightAlertHolder;
    }

    @Override
    public Intent getActionIntent(CurrentConfiguration currentConfiguration, PushNotification notification) {
        // Returns null when the flights module is not available, so callers must handle a missing
        // intent.
        if (!FlightsApi.isAvailable()) {
            return null;
        }

        FlightAlertPushNotification flightAlertNotification = (FlightAlertPushNotification) notification;

        // The stored search values are read as plain strings and handed on unchanged.
        String adults = flightAlertNotification.getAdults();
        String infants = flightAlertNotification.getInfants();
        String minors = flightAlertNotification.getMinors();
        String returntDate = flightAlertNotification.getReturnDate();
        String departureDate = flightAlertNotification.getDepartureDate();
        String fromCityIata = flightAlertNotification.getFromCityIata();
        String toCityIata = flightAlertNotification.getToCityIata();
        String toCityId = flightAlertNotification.getToCityId();

        // Builds the search with the application context from CoreAndroidApplication, not a
        // caller's context. The return date is passed before the departure date.
        return FlightsApi.get().createFlightSearchIntent(CoreAndroidApplication.get(), adults, infants, minors, returntDate, departureDate, fromCityIata,
                toCityIata, toCityId, currentConfiguration);
    }

    @Override
    public Boolean shouldHideNotification(NotificationResponse notificationResponse) {
        // Without the account module, no alert is hidden.
        if (!AccountApi.isAvailable()) {
            return false;
        }

        DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
        // The response payload is cast to AlertPushNotificationResponse, so only alert responses
        // may reach this method.
        AlertPushNotificationResponse notification = (AlertPushNotificationResponse) notificationResponse.getData();

        // Hides the alert when no user is logged in or when its social id differs from the logged
        // user's id. An alert is therefore shown only while the matching account is signed in.
        return !despegarUserManager.isUserLogged() || !notification.getSocialId().equals(despegarUserManager.getCurrentUser().getId()) ? true : false;
    }

}
