/*
 * Describes silent pushes, which have module "ALL" and type SILENT and of which only the handling
 * command, SilentAlertCommand, is defined. Repository, transformer, row and intent all come back
 * as null, and the push is never hidden. Callers must check each of these results for null before
 * using it.
 */
package com.ixnerex.communications.gcm.strategy;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.gcm.command.SilentAlertCommand;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.transformers.Transformer;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.ui.notifications.NotificationsViewHolder;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class SilentPushNotificationStrategy implements PushNotificationStrategy {

    /**
     * This module value is shared with the text-and-redirect strategy, so only getType tells the
     * two apart.
     */
    public static final String MODULE = "ALL";

    @Override
    public String getModule() {
        return MODULE;
    }

    @Override
    public PushNotificationType getType() {
        return PushNotificationType.SILENT;
    }

    @Override
    public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
        return SilentAlertCommand.class;
    }

    @Override
    public Repository getRepository() {
        // There is no repository for this type, so silent pushes cannot be stored or loaded
        // through this strategy.
        return null;
    }

    @Override
    public Transformer getTransformer() {
        return null;
    }
    
    @Override
    public NotificationsViewHolder buildNotificationViewHolder(NotificationsViewHolder holder, PushNotification pushNotification, Context context) {
        // Returns null rather than the holder it was given, so this strategy cannot render a list
        // row.
        return null;
    }

    @Override
    public Intent getActionIntent(CurrentConfiguration currentConfiguration, PushNotification pushNotification) {
        return null;
    }
    
    @Override
    public Boolean shouldHideNotification(NotificationResponse notificationResponse) {
        return false;
    }

}
