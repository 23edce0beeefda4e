/*
 * Supplies the handling for hotel alert pushes, which are matched by module "HOTELS" and type
 * ALERT. It gives the HotelAlertCommand class that handles them, the shared repository of
 * HotelAlertPushNotification records and a new HotelAlertTransformer on each call. It also draws
 * the row in the notifications list, builds the hotel search that a tap opens, and decides whether
 * an incoming alert is hidden for the current user. The row and intent methods cast the
 * PushNotification argument to HotelAlertPushNotification, so only notifications of that class may
 * be passed here. No state is kept between calls.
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
import com.ixnerex.communications.gcm.command.HotelAlertCommand;
import com.ixnerex.communications.gcm.domain.HotelAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.transformers.HotelAlertTransformer;
import com.ixnerex.communications.gcm.transformers.Transformer;
import com.ixnerex.communications.hawaii.service.response.AlertPushNotificationResponse;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.repository.CommunicationsRepositoryManager;
import com.ixnerex.communications.ui.notifications.NotificationsViewHolder;
import com.ixnerex.communications.utils.AppDateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.ShoppingApi;

public class HotelsAlertPushNotificationStrategy implements PushNotificationStrategy {
    
    /**
     * Paired with getType, this value is what the interface's comments say is used to pick this
     * strategy for a notification.
     */
    public static final String MODULE = "HOTELS";
    
    @Override
    public String getModule(){
        return MODULE;
    }

    @Override
    public PushNotificationType getType() {
        return PushNotificationType.ALERT;
    }
    
    @Override
    public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
        return HotelAlertCommand.class;
    }
    
    @Override
    public Repository getRepository() {
        // Fetches the repository registered for the HotelAlertPushNotification class from the
        // shared manager instead of creating one.
        return CommunicationsRepositoryManager.get().getRepositoryInstance(HotelAlertPushNotification.class);
    }

    @Override
    public Transformer getTransformer() {
        return new HotelAlertTransformer();
    }

    @Override
    public NotificationsViewHolder buildNotificationViewHolder(NotificationsViewHolder holder, PushNotification pushNotification, Context context) {     
        // Throws ClassCastException if the list passes a notification of any other class.
        HotelAlertPushNotification hotelAlertpushNotification = (HotelAlertPushNotification) pushNotification;
        
        Integer drawableResource = R.drawable.cmn_notifications_alert_hotel_fragment;
        Drawable iconImageView = ContextCompat.getDrawable(context, drawableResource);
        // Wrapping comes before tinting so that the tint applied through DrawableCompat works on
        // older platform versions as well.
        iconImageView = DrawableCompat.wrap(iconImageView);
        DrawableCompat.setTint(iconImageView, context.getResources().getColor(R.color.cmnBlueNotificationIcon));
        holder.iconImageView.setImageDrawable(iconImageView);

        
        String description = hotelAlertpushNotification.getDescription();
        
        // The title is a fixed string resource, so every hotel alert row shows the same heading
        // and only the description varies.
        holder.titleTextView.setText(R.string.cmnHotelAlert);
        holder.descriptionTextView.setText(description);
        holder.receivedDateTextView.setText(AppDateUtils.formatNotificationsDate(hotelAlertpushNotification.getDispatchDate()));
        
        // Read rows get the grey selector and any other status gets the normal one. getStatus must
        // not return null, since equals is called on its result.
        if(hotelAlertpushNotification.getStatus().equals(PushNotificationStatus.READ)){
            holder.rowRelativeLayout.setBackgroundResource(R.drawable.cmn_selector_row_normal_grey_9);
        }else{
            holder.rowRelativeLayout.setBackgroundResource(R.drawable.selector_row_normal);
        }
        holder.getLayoutPosition();
        return holder;
    }
    
    @Override
    public Intent getActionIntent(CurrentConfiguration currentConfiguration, PushNotification pushNotification) {
        // The intent stays null and is returned as null when the shopping module is not available,
        // so callers must handle a null intent.
        Intent intent = null;

        if(ShoppingApi.isAvailable()) {  
            HotelAlertPushNotification pn = ((HotelAlertPushNotification) pushNotification);
            // The notification's distribution value is passed as the country id argument of the
            // hotel search.
            String countryId = pn.getDistribution();
            String checkinDate = pn.getCheckin();
            String checkoutDate = pn.getCheckout();
            String hotelId = pn.getHotelId();
            
            // The search intent is built with the application context, and the check-in and
            // check-out values are passed as the raw strings stored on the notification.
            intent = HotelsApi.get().createHotelSearchIntent(CoreAndroidApplication.get(), countryId, checkinDate, checkoutDate, hotelId);
        }
        
        return intent;
    }

    @Override
    public Boolean shouldHideNotification(NotificationResponse notificationResponse) {
        // Without the account module, hotel alerts are never hidden.
        if(!AccountApi.isAvailable()){
            return false;
        }
        
        DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
        
        // Assumes the response payload is an AlertPushNotificationResponse; any other payload type
        // makes this cast throw.
        AlertPushNotificationResponse alertPushNotificationResponse = (AlertPushNotificationResponse)notificationResponse.getData();
        boolean isUserLogged = userManager.isUserLogged();
        // The alert is hidden when nobody is logged in, or when its social id does not equal the
        // current user's id. It is shown only to the logged-in user whose id matches. Because the
        // check short-circuits, getCurrentUser is never reached when no user is logged in.
        if(!isUserLogged || !alertPushNotificationResponse.getSocialId().equals(userManager.getCurrentUser().getId())){
            return true;
        }else{
            return false;
        }
    }
}
