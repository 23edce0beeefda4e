package com.ixnerex.communications.gcm.strategy;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.transformers.Transformer;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.ui.notifications.NotificationsViewHolder;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Each notification is handled by the implementation whose module and type match it. The command
 * class comes from RetriableServiceCommandStrategy.
 */
public interface PushNotificationStrategy extends RetriableServiceCommandStrategy {
    
    /**
     * return module in notification to pick the right strategy
     */
    String getModule();
    
    /**
     * return type in notification to pick the right strategy
     */
    PushNotificationType getType();
    
    /**
     * return repository to save or retrieve the notification
     */
    Repository getRepository();
    
    Transformer getTransformer();
    
    /**
     * Fills the given holder and returns it. An implementation may return null when its type is
     * never listed.
     */
    NotificationsViewHolder buildNotificationViewHolder(NotificationsViewHolder holder, PushNotification  pushNotificationAbstract, Context context);
    
    /**
     * May return null when there is nothing to open.
     */
    Intent getActionIntent(CurrentConfiguration currentConfiguration, PushNotification pushNotificationAbstract);
    
    /**
     * true means the notification must not be shown.
     */
    Boolean shouldHideNotification(NotificationResponse notificationResponse);
}
