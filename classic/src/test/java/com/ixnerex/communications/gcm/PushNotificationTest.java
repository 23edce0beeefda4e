package com.ixnerex.communications.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.gcm.command.PromotionCommand;
import com.ixnerex.communications.gcm.domain.PromotionPushNotification;
import com.ixnerex.communications.hawaii.helper.PushNotificationStoreHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C112/C113: a promotion push is stored for the inbox and shown once, opening its link; a repeated or too-new one is not; an unknown one is nobody's. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void promotionPushIsStoredAndShownOnce() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals(0, deliver("p-1", "0"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Sale", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // C113: a tap opens the promotion's link, with its discount token, inside the app.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://www.site.invalid/promo?discounttoken=TK-9", tap.getDataString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), tap.getPackage());
        List<?> stored = PushNotificationStoreHelper.get().getStoredPushNotifications();
        assertEquals(1, stored.size());
        assertEquals("p-1", ((PromotionPushNotification) stored.get(0)).getNotificationId());
        assertEquals(1, PushNotificationStoreHelper.get().getUnreadNotifications().size());

        deliver("p-1", "0");      // the same push again
        deliver("p-2", "999999999"); // for a newer app version
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(1, PushNotificationStoreHelper.get().getStoredPushNotifications().size());

        // A push of a type no module knows is nobody's: no command, no crash of the push service.
        Map<String, String> unknown = new HashMap<>();
        unknown.put("type", "survey");
        unknown.put("module", "PROMOTION");
        assertNull(AppLibApplication.get().createFcmServiceCommand(new RemoteMessage.Builder("app@gcm.invalid").setData(unknown).build(), new Bundle()));
    }

    /** As the push service hands a message to the app: the command the modules pick, run with the message's data. */
    private static int deliver(String id, String minVersionCode) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "promotion");
        data.put("module", "PROMOTION");
        data.put("id", id);
        data.put("title", "Sale");
        data.put("message", "Flights -30%");
        data.put("min_app_version_code", minVersionCode);
        data.put("deeplink", "https://www.site.invalid/promo");
        data.put("promotion_token", "TK-9");
        Bundle parameters = new Bundle();
        for (Map.Entry<String, String> each : data.entrySet()) {
            parameters.putString(each.getKey(), each.getValue());
        }
        RetriableServiceCommand command = AppLibApplication.get()
                .createFcmServiceCommand(new RemoteMessage.Builder("app@gcm.invalid").setData(data).build(), parameters);
        assertEquals(PromotionCommand.class, command.getClass());
        return command.execute(parameters);
    }
}
