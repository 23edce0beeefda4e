/*
 * Feeds data-only FCM messages to WhitelabelMessagingService and counts the notifications posted,
 * read through Robolectric's NotificationManager shadow. A push with a new id is shown on the
 * "generic" channel with its title. A repeat of the same id adds nothing, and a push of type
 * "SILENT" is consumed without any notification, so the type is matched whatever its case. A push
 * with no message body is still shown.
 */
package com.ixnerex.whitelabel.communications.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W39: an FCM push reaching the messaging service is shown through the notification presenter; the same notification id
 * is not shown twice, and a push of type "silent" is consumed without showing anything.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushIsShownOnceAndASilentOneNotAtAll() {
        // The service's create() runs before messages are delivered, as on a device.
        WhitelabelMessagingService service = Robolectric.buildService(WhitelabelMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A null type leaves out the type key, so this push is an ordinary one.
        service.onMessageReceived(push("n1", null, "Sale", "50% off flights"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Pushes without a type go on the "generic" channel.
        assertEquals("generic", shown.getChannelId());

        // Same id n1 again: it must not add a second notification.
        service.onMessageReceived(push("n1", null, "Sale", "50% off flights"));
        service.onMessageReceived(push("n2", "SILENT", "Hidden", "not for the user"));
        // Still one, after the repeated id and the silent push.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // A push without a message body is still posted, as the count rising to 2 shows.
        service.onMessageReceived(push("n3", "promo", "Hotels", null));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Builds a data-only message. type and message are added only when non-null, so a null means
     * the key is missing, not the text "null".
     */
    private static RemoteMessage push(String id, String type, String title, String message) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("id", id)
                .addData("title", title);
        if (type != null) builder.addData("type", type);
        if (message != null) builder.addData("message", message);
        return builder.build();
    }
}
