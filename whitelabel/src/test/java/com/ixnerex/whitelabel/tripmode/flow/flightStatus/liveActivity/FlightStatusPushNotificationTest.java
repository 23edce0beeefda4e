package com.ixnerex.whitelabel.tripmode.flow.flightStatus.liveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gm.despegar.R;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.whitelabel.communications.messaging.WhitelabelMessagingService;

import androidx.startup.InitializationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * W28: a flight_status push goes through the app's own broadcast to FlightStatusNotificationReceiver, whose worker shows
 * one custom notification per flight (carrier + number) on the "flight_status" channel; a push without product_id is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusPushNotificationTest {

    private static final String STATUS = "{\"ticketHeader\":{\"flightNumber\":\"1234\",\"carrier\":{\"fs\":\"AR\"}},"
            + "\"departureAirport\":{\"iata\":\"EZE\"},\"arrivalAirport\":{\"iata\":\"MIA\"}}";

    /** Robolectric creates no manifest provider by itself: start the manifest's androidx.startup one (WorkManager). */
    @Before
    public void startManifestInitializers() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.gm.despegar.androidx-startup");
    }

    @Test
    public void flightStatusPushShowsTheFlightsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WhitelabelMessagingService service = Robolectric.buildService(WhitelabelMessagingService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(push("{\"flight_status\":" + STATUS + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        assertEquals(0, notifications.size());

        service.onMessageReceived(push("{\"product_id\":\"F1\",\"flight_status\":" + STATUS + "}"));
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = notifications.getNotification(null, "AR1234".hashCode());
            Thread.sleep(50);
        }
        assertNotNull(shown);
        assertEquals("flight_status", shown.getChannelId());
        FrameLayout parent = new FrameLayout(app);
        TextView number = shown.bigContentView.apply(app, parent).findViewById(R.id.label_flight_number);
        assertEquals("AR1234", number.getText().toString());
        assertEquals(1, notifications.size());
    }

    private static RemoteMessage push(String flightStatus) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("actionType", "flight_status")
                .addData("flight_status", flightStatus).build();
    }
}
