/*
 * Refreshes the local notification store from the remote API. It fetches the notifications for the
 * current UPA tracker id, wipes the stored ones and records the refresh time. It then saves, in
 * transformed form, each notification that its resolved strategy accepts. The unread count read
 * from the store afterwards is kept for the caller.
 */
package com.ixnerex.communications.usecase.service;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.strategy.PushNotificationStrategy;
import com.ixnerex.communications.hawaii.helper.PushNotificationStoreHelper;
import com.ixnerex.communications.hawaii.service.response.NotificationResponse;
import com.ixnerex.communications.hawaii.service.response.ResponseNotification;
import com.ixnerex.communications.utils.AppDateUtils;
import com.ixnerex.core.analytics.upa.UpaContext;

import java.util.List;

public class GetNotificationsUseCase extends DefaultAbstractUseCase {

    private Integer unreadPushNotifications;

    @Override
    protected void doExecute() {
        String upaId = UpaContext.get().getUpaTrackerId();

        ResponseNotification responseNotification = CommunicationsAppModule.get().getHawaiiMobileApiService().getNotifications(upaId);

        List<NotificationResponse> notifications = responseNotification.getItems();
        // Clearing happens only after the fetch has returned, so a fetch that throws leaves
        // earlier notifications in place; clearing before saving drops entries the response no
        // longer contains.
        PushNotificationStoreHelper.get().removeStoredPushNotifications();

        SharedPreferencesUtils.savePreference("hawaii.notifications.last_update",
                AppDateUtils.formatNotificationsDate(DateUtils.now()));

        for (NotificationResponse each : notifications) {
            // The payload's type and module pick the strategy; a null strategy drops the
            // notification, as does one the strategy chooses to hide.
            PushNotificationStrategy pushNotificationStrategy = CommunicationsAppModule.get().getPushNotificationResolver().resolve(PushNotificationType.fromText(each.getData().getType()), each.getData().getModule());
            if (pushNotificationStrategy != null && !pushNotificationStrategy.shouldHideNotification(each)) {
                PushNotificationStoreHelper.get().save(pushNotificationStrategy.getTransformer().transform(each));
            }
        }

        // Taken from the store after saving, so it reflects the state left by this refresh.
        setUnreadPushNotifications(PushNotificationStoreHelper.get().getUnreadNotifications().size());
    }


    public Integer getUnreadPushNotifications() {
        return unreadPushNotifications;
    }

    private void setUnreadPushNotifications(Integer unreadPushNotifications) {
        this.unreadPushNotifications = unreadPushNotifications;
    }
}
