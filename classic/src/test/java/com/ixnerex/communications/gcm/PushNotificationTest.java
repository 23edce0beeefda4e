/*
 * A Robolectric test that feeds many push payloads to the app's own messaging service and checks
 * the notification each adds and the intent its tap starts. push builds a message from alternating
 * keys and values. deliver hands the message to the manifest's service for the Firebase messaging
 * action, waits through AppRun.until, and returns every notification posted so far. shown and none
 * compare against a snapshot taken before delivery, and opens checks the screen a tap targets. All
 * pushes share one notification manager and one store, so order matters: p-1 is refused the second
 * time, and the final stored count depends on every push before it.
 */
package com.ixnerex.communications.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixnerex.AppRun;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.communications.gcm.domain.PromotionPushNotification;
import com.ixnerex.communications.hawaii.helper.PushNotificationStoreHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * C112/C113: each kind of push, handed to the app's messaging service, becomes its notification, whose tap opens what
 * it is about (a promotion's link with its token, the alert's search, the booking, the text's link, the home); a
 * promotion is kept for the inbox and shown once; a repeated, too-new, silent or unknown push shows nothing.
 */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class PushNotificationTest {

    /**
     * Fetched once, when the class loads; its shadow lists the notifications that every helper
     * compares.
     */
    private static final NotificationManager MANAGER = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void eachPushBecomesItsNotificationThroughTheService() {
        // The site and the signed-in user come first, because the alert pushes below carry this
        // user's id as their social id.
        CheckoutTestSite.onSite("AR");
        AccountRun.signIn("viajera@travel.example", "viaje2027");
        String user = AccountDespegarUserManager.get().getCurrentUser().getId();

        Notification promotion = shown(promotion("p-1", "0"));
        assertEquals("Sale", promotion.extras.getString(Notification.EXTRA_TITLE));
        // C113: a tap opens the promotion's link, with its discount token, inside the app.
        Intent tap = shadowOf(promotion.contentIntent).getSavedIntent();
        // The saved intent is the one wrapped in the notification's content intent; the app's
        // package on a VIEW intent keeps the link inside the app.
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        // The deeplink gains the push's promotion_token as a discounttoken query parameter: the
        // link ending /promo with TK-9 becomes /promo?discounttoken=TK-9.
        assertEquals("https://www.site.invalid/promo?discounttoken=TK-9", tap.getDataString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), tap.getPackage());
        List<?> stored = PushNotificationStoreHelper.get().getStoredPushNotifications();
        assertEquals(1, stored.size());
        assertEquals("p-1", ((PromotionPushNotification) stored.get(0)).getNotificationId());
        // The stored promotion also counts as unread until the inbox marks it read.
        assertEquals(1, PushNotificationStoreHelper.get().getUnreadNotifications().size());
        // The same id delivered again must leave the notification count unchanged.
        none(promotion("p-1", "0"));        // the same push again
        // A minimum version code far above the build's own shows nothing.
        none(promotion("p-2", "999999999")); // for a newer app version

        // Price alerts of the signed-in user search again; booking pushes open the booking; a text opens its link.
        Intent flightAlert = opens(shown(push("type", "alert", "module", "FLIGHTS", "id", "a-1", "social_id", user,
                "text_loc_key", "flight_alert", "price", "512", "currency_mask", "$", "from_city_iata", "BUE",
                "from_city_name", "Buenos Aires", "to_city_iata", "MIA", "to_city_name", "Miami", "to_city_id", "MIA",
                "country", "AR", "departure_date", "2027-03-01", "return_date", "2027-03-10", "adults", "2", "minors", "0",
                "infants", "0")), FlightListActivity.class);
        // The rebuilt search takes its destination id from the push's to_city_id.
        assertEquals("MIA", ((FlightSearch) flightAlert.getSerializableExtra("flightSearchExtra")).getDestinationId());
        // The hotel id goes through getExtras and toString, so the check passes whatever type the
        // extra is stored as.
        assertEquals("982", opens(shown(push("type", "alert", "module", "HOTELS", "id", "a-2", "social_id", user,
                "text_loc_key", "hotel_alert", "price", "300", "currency_mask", "$", "to_city_name", "Rio", "to_city_id", "RIO",
                "country", "AR", "hotel_id", "982", "distribution", "2", "checkin", "2027-03-01", "checkout", "2027-03-05")),
                HotelDetailsActivity.class).getExtras().get("hotelIdExtra").toString());
        // An issued booking opens the reservation detail with the push's id_cro as its transaction
        // id.
        assertEquals("CRO-77", opens(shown(push("type", "fenix_issued", "module", "FLIGHTS", "id", "f-1", "id_cro", "CRO-77")),
                ReservationDetailActivity.class).getStringExtra("reservationTransactionId"));
        // A cancelled booking opens the same screen, with its own id_cro.
        assertEquals("CRO-78", opens(shown(push("type", "fenix_cancelled", "module", "FLIGHTS", "id", "f-2", "id_cro", "CRO-78")),
                ReservationDetailActivity.class).getStringExtra("reservationTransactionId"));
        // A text push's deeplink is opened unchanged.
        assertEquals("https://mobile.ixnerex.com/hoteles/", shadowOf(shown(push("type", "text_and_redirect", "module", "ALL",
                "id", "t-1", "title", "Hello", "message", "Your trip", "min_app_version_code", "0",
                "deeplink", "https://mobile.ixnerex.com/hoteles/")).contentIntent).getSavedIntent().getDataString());
        // A silent push adds no notification.
        none(push("type", "silent", "module", "ALL", "id", "s-1"));
        // The old kinds (no module).
        assertEquals("CRO-79", opens(shown(push("type", "reservation_issued", "idCro", "CRO-79")),
                ReservationDetailActivity.class).getStringExtra("reservationTransactionId"));
        // The old kinds have no module key and use camelCase keys such as idCro.
        assertEquals("CRO-80", opens(shown(push("type", "reservation_canceled", "idCro", "CRO-80")),
                ReservationDetailActivity.class).getStringExtra("reservationTransactionId"));
        // The old promotion takes its link from url and adds no token.
        assertEquals("https://www.site.invalid/old", shadowOf(shown(push("type", "promotion", "title", "Old sale",
                "textRaw", "Hotels -20%", "url", "https://www.site.invalid/old", "minAppVersionCode", "0"))
                .contentIntent).getSavedIntent().getDataString());
        // The old discount kind appends discountToken the same way the new promotion appends
        // promotion_token.
        assertEquals("https://www.site.invalid/off?discounttoken=D-1", shadowOf(shown(push("type", "promotion_discount",
                "title", "Discount", "textRaw", "10% off", "url", "https://www.site.invalid/off", "discountToken", "D-1",
                "minAppVersionCode", "0")).contentIntent).getSavedIntent().getDataString());
        // The old flight alert carries the same search fields under camelCase keys.
        Intent oldFlightAlert = opens(shown(push("type", "alert_match_flight", "socialId", user, "textLocKey", "flight_alert",
                "price", "400", "currencyMask", "$", "fromCityIATA", "BUE", "toCityIATA", "MIA", "toCityId", "MIA",
                "departureDate", "2027-03-01", "returnDate", "2027-03-10", "adults", "1", "minors", "0", "infants", "0")),
                FlightListActivity.class);
        assertEquals("MIA", ((FlightSearch) oldFlightAlert.getSerializableExtra("flightSearchExtra")).getDestinationId());
        // The old hotel alert, too, opens the hotel details with hotelId.
        assertEquals("982", opens(shown(push("type", "alert_match_hotel", "socialId", user, "textLocKey", "hotel_alert",
                "price", "200", "currencyMask", "$", "toCityId", "RIO", "hotelId", "982", "distribution", "2",
                "checkin", "2027-03-01", "checkout", "2027-03-05")), HotelDetailsActivity.class)
                .getExtras().get("hotelIdExtra").toString());
        // A core message opens the home.
        Notification notice = shown(push("coreMessageType", "notice", "title", "Notice", "message", "New version"));
        // A core message is picked out by coreMessageType rather than type.
        assertEquals("Notice", notice.extras.getString(Notification.EXTRA_TITLE));
        opens(notice, HomeActivity.class);
        // A push of a type no module knows is nobody's.
        none(push("type", "survey", "module", "PROMOTION"));
        // The inbox keeps the new kinds' notifications.
        assertEquals(6, PushNotificationStoreHelper.get().getStoredPushNotifications().size());
    }

    /**
     * Only the id and the minimum version code vary; the title, link and token stay fixed, so the
     * checks above can match them.
     */
    private static RemoteMessage promotion(String id, String minVersionCode) {
        return push("type", "promotion", "module", "PROMOTION", "id", id, "title", "Sale", "message", "Flights -30%",
                "min_app_version_code", minVersionCode, "deeplink", "https://www.site.invalid/promo", "promotion_token", "TK-9");
    }

    /**
     * The arguments alternate key and value; an odd count throws on the last key, and a repeated
     * key keeps its later value.
     */
    private static RemoteMessage push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The sender is fixed; the service reads only the data map.
        return new RemoteMessage.Builder("app@gcm.invalid").setData(data).build();
    }

    /** Hands the message to the service that the manifest declares for pushes and runs what it starts; what it shows. */
    @SuppressWarnings("unchecked")
    public static List<Notification> deliver(RemoteMessage message) {
        // The Firebase messaging action scoped to the app's package resolves to the service the
        // manifest declares for pushes.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        try {
            // Loaded by name because the receiving class comes from the manifest, not from a
            // compile-time reference.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(receiver.serviceInfo.name);
            ((FirebaseMessagingService) Robolectric.buildService(type, event).create().get()).onMessageReceived(message);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The condition is true at once; the call lets AppRun.until run what the push started
        // before the notifications are read.
        AppRun.until("the push's command", () -> true);
        // This is every notification the manager holds, not only new ones; callers compare it with
        // an earlier snapshot.
        return shadowOf(MANAGER).getAllNotifications();
    }

    /** The one notification that the message adds. */
    private static Notification shown(RemoteMessage message) {
        List<Notification> before = shadowOf(MANAGER).getAllNotifications();
        // Copied so that removeAll doesn't change the list the shadow returned.
        List<Notification> after = new ArrayList<>(deliver(message));
        // What remains is only what this delivery added; for example, 5 before and 6 after leaves
        // 1.
        after.removeAll(before);
        // The push's data map is the failure message, so a failing assertion names the push at
        // fault.
        assertEquals(message.getData().toString(), 1, after.size());
        return after.get(0);
    }

    private static void none(RemoteMessage message) {
        int before = shadowOf(MANAGER).getAllNotifications().size();
        // Only the counts are compared, so any new notification, whatever it is, fails this check.
        assertEquals(message.getData().toString(), before, deliver(message).size());
    }

    /** The intent that a tap on the notification starts, which must open that screen. */
    private static Intent opens(Notification notification, Class<?> screen) {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The intent must name an explicit component; an implicit one has none to compare and
        // fails here.
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        return tap;
    }
}
