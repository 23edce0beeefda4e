/*
 * Base for alert push notification commands. It reads the shared alert fields from the incoming
 * Bundle and hands them to a subclass, which builds the concrete notification. It lets the alert
 * through only when the alert preference is on and the payload's social id matches the logged-in
 * user. It then assembles the shown Notification with a subclass icon and tap intent. It plugs
 * into the parent execute flow, which calls createPushNotificationFromIntent, then
 * shouldSendNotification, then createNotification.
 */
package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.communications.gcm.domain.AlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 *
 * This class implements specific logic for Alert push notifications.
 * It validates in which circumstances notifications are fired and creates the common elements for it.
 *
 */
public abstract class AbstractAlertCommand extends AbstractNotificationCommand {

    /**
     * Bundle keys for the alert payload. NAME reads the text_loc_key entry, and that value becomes
     * the notification name.
     */
    public static final String NAME = "text_loc_key";
    public static final String SOCIAL_ID = "social_id";
    public static final String PRICE = "price";

    public static final String COUNTRY = "country";
    public static final String TO_CITY_NAME = "to_city_name";
    public static final String TO_CITY_ID = "to_city_id";
    public static final String TO_CITY_IATA = "to_city_iata";

    public static final String CURRENCY_MASK = "currency_mask";

    private static final long serialVersionUID = 7271420287960086630L;

    @Override
    protected boolean shouldSendNotification(PushNotification pushNotification) {
        // The setting defaults to true, so alerts are shown until false is stored under the ALERT
        // configuration key.
        Boolean isConfigurationEnabled = SharedPreferencesUtils.loadPreferenceAsBoolean(PushNotificationType.ALERT.getConfiguration(), true);
        // The cast requires subclasses to build an AlertPushNotification; any other type throws
        // ClassCastException here.
        Boolean isCorrectUser = isCorrectUserLogged((AlertPushNotification) pushNotification);
        return isConfigurationEnabled && isCorrectUser;
    }

    @Override
    protected PushNotification createPushNotificationFromIntent(Bundle bundle) {
        // Bundle.getString returns null for a missing key, and such nulls are passed on unchanged.
        String notificationId = bundle.getString(NOTIFICATION_ID);
        String trackingSource = bundle.getString(TRACKING_SOURCE);
        String name = bundle.getString(NAME);
        String module = bundle.getString(MODULE);

        String currencyMask = bundle.getString(CURRENCY_MASK);
        String price = bundle.getString(PRICE);
        String toCityIata= bundle.getString(TO_CITY_IATA);
        String toCityName = bundle.getString(TO_CITY_NAME);
        String toCityId = bundle.getString(TO_CITY_ID);
        String country = bundle.getString(COUNTRY);
        String socialId = bundle.getString(SOCIAL_ID);

        // Argument order follows the abstract signature: module comes before name here, the
        // reverse of the read order above.
        return createAlertPushNotificationFromIntent(
                bundle,
                notificationId,
                trackingSource,
                module,
                name,
                currencyMask,
                price,
                toCityIata,
                toCityName,
                toCityId,
                country,
                socialId);

    }

    /**
     * Subclasses read any product-specific keys from bundle themselves. They must return an
     * AlertPushNotification, because shouldSendNotification and createNotification cast to that
     * type.
     */
    protected abstract PushNotification createAlertPushNotificationFromIntent(Bundle bundle,
                                                                              String notificationId,
                                                                              String trackingSource,
                                                                              String module,
                                                                              String name,
                                                                              String currencyMask,
                                                                              String price,
                                                                              String toCityIata,
                                                                              String toCityName,
                                                                              String toCityId,
                                                                              String country,
                                                                              String socialId);


    @Override
    protected Notification createNotification(PushNotification pushNotification, String savedNotificationId) {
        AlertPushNotification alertPushNotification = (AlertPushNotification) pushNotification;
        // The builder is keyed by tracking source and falls back to the alert name when
        // tracking_source was absent. For example, a null source with name X gives X.
        PushNotificationBuilder builder = new PushNotificationBuilder(alertPushNotification.getTrackingSource() == null ? alertPushNotification.getName() : alertPushNotification.getTrackingSource());
        // The title also serves as ticker text; title and description come from the notification
        // object, not from string resources.
        builder.setTitle(alertPushNotification.getTitle());
        builder.setMessage(alertPushNotification.getDescription());
        builder.setTicker(alertPushNotification.getTitle());
        builder.setLargeIcon(getLargeIconResourceId());

        // currentConfiguration is the field that the parent execute set from the Bundle before
        // calling this method.
        Intent actionIntent = createAlertProductIntent(AbstractApplication.get(), currentConfiguration, pushNotification);

        builder.setContentIntent(actionIntent);

        return builder.build();
    }

    protected abstract int getLargeIconResourceId();

    protected abstract Intent createAlertProductIntent(Context context, CurrentConfiguration currentConfiguration, PushNotification pushNotification);

    /**
     * Only a logged-in user whose id equals the payload's social_id passes. For a logged-out user,
     * && short-circuits before getSocialId is read.
     */
    private Boolean isCorrectUserLogged(AlertPushNotification alertPushNotification){
        DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();

        return userManager.isUserLogged() &&
                alertPushNotification.getSocialId().equals(userManager.getCurrentUser().getId());
    }
}
