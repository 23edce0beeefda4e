/*
 * Supplies the handling for text-and-redirect pushes, which have module "ALL" and type
 * TEXT_AND_REDIRECT. It gives the TextAndRedirectCommand class, the shared repository of
 * TextAndRedirectPushNotification records and a new TextAndRedirectTransformer on each call. It
 * also draws a list row from the big title and big message, and opens the notification's deeplink
 * when tapped. The row and intent methods cast the PushNotification to
 * TextAndRedirectPushNotification. These notifications are never hidden.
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
import com.ixnerex.communications.gcm.command.TextAndRedirectCommand;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.domain.TextAndRedirectPushNotification;
import com.ixnerex.communications.gcm.transformers.TextAndRedirectTransformer;
import com.ixnerex.communications.gcm.transformers.Transformer;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.repository.CommunicationsRepositoryManager;
import com.ixnerex.communications.ui.notifications.NotificationsViewHolder;
import com.ixnerex.communications.utils.AppDateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class TextAndRedirectPushNotificationStrategy implements PushNotificationStrategy {
    
    /**
     * This module value is the same as the silent strategy's, so a lookup must match on type too
     * or it cannot tell the two apart.
     */
    public static final String MODULE = "ALL";
    
    @Override
    public String getModule() {
        return MODULE; 
    }

    @Override
    public PushNotificationType getType() {
        return PushNotificationType.TEXT_AND_REDIRECT;
    }
    
    @Override
    public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
        return TextAndRedirectCommand.class;
    }
    
    @Override
    public Repository getRepository() {
        return CommunicationsRepositoryManager.get().getRepositoryInstance(TextAndRedirectPushNotification.class);
    }
    
    @Override
    public Transformer getTransformer() {
        return new TextAndRedirectTransformer();
    }
    
    @Override
    public NotificationsViewHolder buildNotificationViewHolder(NotificationsViewHolder holder, PushNotification pushNotification, Context context) {
        // Throws ClassCastException for a notification of any other class.
        TextAndRedirectPushNotification pn = (TextAndRedirectPushNotification)pushNotification;

        Integer drawableResource = R.drawable.cmn_default_notification_logo;
        Drawable iconImageView = ContextCompat.getDrawable(context, drawableResource);
        iconImageView = DrawableCompat.wrap(iconImageView);
        // Uses the same blue tint as hotel alerts, with the colour resolved through
        // ContextCompat.getColor on the wrapped drawable.
        DrawableCompat.setTint(iconImageView, ContextCompat.getColor(context, R.color.cmnBlueNotificationIcon));
        holder.iconImageView.setImageDrawable(iconImageView);

        // The row shows the big title and big message fields of the notification.
        holder.titleTextView.setText(pn.getBigTitle());        
        holder.descriptionTextView.setText(pn.getBigMessage());
        holder.receivedDateTextView.setText(AppDateUtils.formatNotificationsDate(pn.getDispatchDate()));
        
        // Read rows get the grey selector and any other status gets the normal one. getStatus must
        // not be null, since equals is called on it.
        if(pn.getStatus().equals(PushNotificationStatus.READ)){
            holder.rowRelativeLayout.setBackgroundResource(R.drawable.cmn_selector_row_normal_grey_9);
        }else{
            holder.rowRelativeLayout.setBackgroundResource(R.drawable.selector_row_normal);
        }
        holder.getLayoutPosition();
        return holder;
    }

	@Override
	public Intent getActionIntent(CurrentConfiguration currentConfiguration, PushNotification notification) {
        TextAndRedirectPushNotification pn = (TextAndRedirectPushNotification) notification;
        // Opens the plain deeplink rather than a full one, with the application context and the
        // referrer from NotificationBuilder.
        Intent createIntent = UriUtils.createIntent(CoreAndroidApplication.get(), pn.getDeeplink(), NotificationBuilder.generateNotificationsReferrer());
		return createIntent;
	}

    @Override
    public Boolean shouldHideNotification(NotificationResponse notificationResponse) {
        // These are never hidden; no user check is made, unlike hotel alerts.
        return false;
    }
}
