/*
 * Runs a flight_status push through to its notification and its tap, in the es-AR locale. The test
 * starts the backend and the app start-up, then calls the messaging service directly with built
 * RemoteMessages. A first push without product_id must show nothing. A second push carries a
 * status fetched over HTTP from the backend, and the test polls the notification manager for that
 * flight's id and inflates its expanded view. The tap intent is then resolved to the deep-link
 * dispatcher and run, and the event store database is polled for the tracked click.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.liveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gm.despegar.R;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.whitelabel.communications.messaging.WhitelabelMessagingService;

import androidx.startup.InitializationProvider;

import backend.Backend;

import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity;
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity;
import com.ixnerex.whitelabel.upa.tracker.data.EventStore;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * W28: a flight_status push goes through the app's own broadcast to FlightStatusNotificationReceiver, whose worker shows
 * one custom notification per flight (carrier + number) on the "flight_status" channel; a push without product_id is dropped.
 * Its tap goes through the deep-link dispatcher, which tracks it as a flight-status notification click and opens the
 * flight's status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rAR")
public class FlightStatusPushNotificationTest {

    /**
     * A bare status with carrier AR and number 1234, used only for the push that must be dropped.
     */
    private static final String STATUS = "{\"ticketHeader\":{\"flightNumber\":\"1234\",\"carrier\":{\"fs\":\"AR\"}},"
            + "\"departureAirport\":{\"iata\":\"EZE\"},\"arrivalAirport\":{\"iata\":\"MIA\"}}";

    /** Robolectric creates no manifest provider by itself: start the manifest's androidx.startup one (WorkManager). */
    @Before
    public void startManifestInitializers() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.gm.despegar.androidx-startup");
    }

    @Test
    public void flightStatusPushShowsTheFlightsNotification() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // Runs the app's start-up through the splash with a static helper from another test class,
        // so the service below finds the app set up.
        com.ixnerex.whitelabel.app.ui.ShortLinkDispatchTest.throughTheSplash();
        // The messaging service is built and created by hand; onMessageReceived is then called
        // directly instead of through Firebase delivery.
        WhitelabelMessagingService service = Robolectric.buildService(WhitelabelMessagingService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // This push has no product_id, so no notification may follow.
        service.onMessageReceived(push("{\"flight_status\":" + STATUS + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Real sleep lets background work finish; asserting zero right away would pass even if the
        // drop were not done.
        Thread.sleep(1500);
        assertEquals(0, notifications.size());

        // The status of tomorrow's AR 1304, as the flight-status service answers it.
        String date = LocalDate.now().plusDays(1).toString();
        String status;
        // The backend's JSON answer is embedded unchanged as the flight_status of the second push.
        try (InputStream in = new URL("http://127.0.0.1:8080/backend-mobile/v1/flight-stats/status?airline=AR&flight_number=1304&flight_date="
                + date).openStream()) {
            status = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        service.onMessageReceived(push("{\"product_id\":\"F1\",\"flight_status\":" + status + "}"));
        Notification shown = null;
        // Polls up to 200 times with 50 ms sleeps, because the worker posts the notification
        // asynchronously.
        for (int i = 0; i < 200 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Notifications are keyed by the hashCode of carrier plus number with a null tag, so a
            // later push for AR1304 would replace this one rather than add another.
            shown = notifications.getNotification(null, "AR1304".hashCode());
            Thread.sleep(50);
        }
        assertNotNull(shown);
        assertEquals("flight_status", shown.getChannelId());
        // The parent only supplies a ViewGroup for the RemoteViews to inflate into; it is never
        // shown.
        FrameLayout parent = new FrameLayout(app);
        // Inflates the expanded RemoteViews into real views so the label text can be read.
        TextView number = shown.bigContentView.apply(app, parent).findViewById(R.id.label_flight_number);
        // The carrier and number, then the status the backend gives.
        assertTrue(number.getText().toString(), number.getText().toString().startsWith("AR1304 "));
        // Still one notification: the dropped push added none.
        assertEquals(1, notifications.size());

        // The tap: the dispatcher tracks the click and opens the flight's status.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Resolving through the package manager checks the manifest routing, not just the intent's
        // explicit fields.
        ResolveInfo opens = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(DeepLinkDispatcherActivity.class.getName(), opens.activityInfo.name);
        DeepLinkDispatcherActivity dispatcher = Robolectric.buildActivity(DeepLinkDispatcherActivity.class, tap).setup().get();
        Intent opened = null;
        // Drains every activity the dispatcher started and keeps the last one aimed at
        // FlightStatusActivity, ignoring the others.
        for (Intent i = shadowOf(dispatcher).getNextStartedActivity(); i != null; i = shadowOf(dispatcher).getNextStartedActivity()) {
            opened = i.getComponent() != null && FlightStatusActivity.class.getName().equals(i.getComponent().getClassName()) ? i : opened;
        }
        assertNotNull(opened);
        assertEquals("1304", opened.getData().getQueryParameter("flightNumber"));
        assertEquals("AR", opened.getData().getQueryParameter("carrierCode"));
        assertEquals(date, opened.getData().getQueryParameter("date"));
        // The click is written to the event store asynchronously, so its database is polled up to
        // 100 times.
        boolean tracked = false;
        for (int i = 0; i < 100 && !tracked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor click = EventStore.Companion.getInstance().getDao().getDatabase()
                    .query("SELECT eventJson FROM EventEntry WHERE eventJson LIKE '%flight-status-liveactivity%app/flightStatus%'", null)) {
                tracked = click.moveToFirst();
            }
            Thread.sleep(50);
        }
        assertTrue("the tap was not tracked", tracked);
    }

    private static RemoteMessage push(String flightStatus) {
        // The sender id only satisfies the builder; the service reads actionType and the
        // flight_status JSON from the data map.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("actionType", "flight_status")
                .addData("flight_status", flightStatus).build();
    }
}
