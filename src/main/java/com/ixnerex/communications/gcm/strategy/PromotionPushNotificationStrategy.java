/*
 * Supplies the handling for promotion pushes, which are matched by module "PROMOTION" and type
 * PROMOTION. It gives the PromotionCommand class that handles them, the shared repository of
 * PromotionPushNotification records and a new PromotionTransformer on each call. It also draws the
 * list row from the push's own title and message, and opens the push's full deeplink when tapped.
 * The row and intent methods cast the incoming PushNotification to PromotionPushNotification.
 * Promotions are never hidden, whatever the response contains.
 */
package com.ixnerex.communications.gcm.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.ixnerex.commons.notification.NotificationBuilder;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.command.PromotionCommand;
import com.ixnerex.communications.gcm.domain.PromotionPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.transformers.PromotionTransformer;
import com.ixnerex.communications.gcm.transformers.Transformer;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.repository.CommunicationsRepositoryManager;
import com.ixnerex.communications.ui.notifications.NotificationsViewHolder;
import com.ixnerex.communications.utils.AppDateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class PromotionPushNotificationStrategy implements PushNotificationStrategy {

    public static final String MODULE = "PROMOTION";

    @Override
    public String getModule() {
        return MODULE;
    }

    @Override
    public PushNotificationType getType() {
        return PushNotificationType.PROMOTION;
    }

    @Override
    public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
        return PromotionCommand.class;
    }
    
    @Override
    public Repository getRepository() {
        // Fetches the repository registered for PromotionPushNotification from the shared manager.
        return CommunicationsRepositoryManager.get().getRepositoryInstance(PromotionPushNotification.class);
    }

    @Override
    public Transformer getTransformer() {
        return new PromotionTransformer();
    }

    @Override
    public NotificationsViewHolder buildNotificationViewHolder(NotificationsViewHolder holder, PushNotification pushNotification, Context context) {
        // Throws ClassCastException for a notification of any other class.
        PromotionPushNotification promotionPushNotification = (PromotionPushNotification) pushNotification;
        Integer drawableResource = R.drawable.cmn_notifications_promotion;
        Drawable iconImageView = ContextCompat.getDrawable(context, drawableResource);
        iconImageView = DrawableCompat.wrap(iconImageView);
        // Promotion icons are tinted red rather than blue. The drawable is wrapped first so that
        // DrawableCompat can apply the tint.
        DrawableCompat.setTint(iconImageView, context.getResources().getColor(R.color.red));
        holder.iconImageView.setImageDrawable(iconImageView);


        
        // Both the title and the message come from the notification itself, so the row shows
        // exactly the text the push carried.
        holder.titleTextView.setText(promotionPushNotification.getTitle());
        holder.descriptionTextView.setText(promotionPushNotification.getMessage());
        holder.receivedDateTextView.setText(AppDateUtils.formatNotificationsDate(promotionPushNotification.getDispatchDate()));
        
        // Read rows get the grey selector and any other status gets the normal one. getStatus must
        // not be null, since equals is called on it.
        if(promotionPushNotification.getStatus().equals(PushNotificationStatus.READ)){
            holder.rowRelativeLayout.setBackgroundResource(R.drawable.cmn_selector_row_normal_grey_9);
        }else{
            holder.rowRelativeLayout.setBackgroundResource(R.drawable.selector_row_normal);
        }
        holder.getLayoutPosition();
        return holder;
    }

    @Override
    public Intent getActionIntent(CurrentConfiguration currentConfiguration, PushNotification pushNotification) {
        PromotionPushNotification promoPushNotification = (PromotionPushNotification) pushNotification;
        // Uses the full deeplink rather than a plain one, with the application context and the
        // notifications referrer produced by NotificationBuilder.
        Intent createIntent = UriUtils.createIntent(CoreAndroidApplication.get(), promoPushNotification.getFullDeeplink(),
                NotificationBuilder.generateNotificationsReferrer());
        return createIntent;
    }

    @Override
    public Boolean shouldHideNotification(NotificationResponse notificationResponse) {
        return false;
    }

}
