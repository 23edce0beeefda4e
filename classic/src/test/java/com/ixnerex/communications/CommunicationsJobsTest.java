package com.ixnerex.communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.communications.api.CommunicationsApi;
import com.ixnerex.communications.ui.config.NotificationsConfigurationActivity;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.communications.usecase.service.PostRegistrationUseCase;
import com.ixnerex.core.domain.ProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

/**
 * C114-C117: the device registers for pushes with the token at hand (an empty token is refused and nothing is marked
 * registered; a refreshed token replaces the first), the notification switches post the subscriptions (turning the
 * booking alerts off asks first: cancelled, they stay on), the home's bell counts and its inbox lists what the backend
 * holds for the device, and a flight booking registered for status pushes adds its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class CommunicationsJobsTest {

    @Test
    public void registrationSubscriptionsInboxAndBookings() {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        String device = UpaContext.get().getUpaTrackerId();

        // C114
        assertFalse(register(""));
        assertTrue(backend.store.items(device, "devices").isEmpty());
        assertTrue(register("token-1"));
        assertTrue(register("token-2"));
        List<ObjectNode> devices = backend.store.items(device, "devices");
        assertEquals(1, devices.size());
        assertEquals("token-2", devices.get(0).path("token").asText());
        assertEquals("AR", devices.get(0).path("site").asText());

        // C115
        NotificationsConfigurationActivity settings = Robolectric.buildActivity(NotificationsConfigurationActivity.class).setup().get();
        AppRun.until("the subscriptions", () -> backend.classic.log.toString().contains("GET /v3/hawaii/mapi/subscriptions/")
                || backend.classic.log.toString().contains("hawaii/mapi/subscriptions/" + device));
        CompoundButton promotions = settings.findViewById(R.id.promotionButton);
        promotions.setChecked(false);
        AppRun.until("the promotions switch posted", () -> subscription(backend, device, "promotion") == Boolean.FALSE);
        CompoundButton alerts = settings.findViewById(R.id.bookingButton);
        alerts.setChecked(false);
        AppRun.until("the question", () -> ShadowDialog.getLatestDialog() != null);
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        AppRun.until("the answer", () -> true);
        assertEquals(Boolean.TRUE, subscription(backend, device, "alert"));
        alerts.setChecked(false);
        AppRun.until("the question", () -> ShadowDialog.getLatestDialog().isShowing());
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.until("the alerts switch posted", () -> subscription(backend, device, "alert") == Boolean.FALSE);

        // C116, C117: the home's bell counts the welcome message, then one more for a flight booking followed; its
        // inbox lists both.
        assertEquals("1", unread(Robolectric.buildActivity(HomeActivity.class).setup().get()));
        CommunicationsApi.get().registerBooking("CRO-5501", ProductType.FLIGHT);
        assertEquals(1, backend.store.items(device, "fenix_bookings").size());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("2", unread(home));
        AppRun.tap(bell(home).findViewById(R.id.notificationsIcon));
        AppRun.until("the inbox", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Seguimos tu vuelo") != null);
        View inbox = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppRun.withText(inbox, "Bienvenido"));
        assertNotNull(AppRun.withText(inbox, "Te avisaremos de los cambios de la reserva CRO-5501."));
        // C22: the bottom bar's Inbox link, once one more booking is followed, lists what the server holds by then.
        CommunicationsApi.get().registerBooking("CRO-UY-2718", ProductType.FLIGHT);
        ShadowDialog.reset();
        AppRun.tap(((ViewGroup) home.findViewById(R.id.navigationView)).getChildAt(3));
        ClassicJobs.open(shadowOf(home).getNextStartedActivity());
        AppRun.until("the linked inbox", () -> ShadowDialog.getShownDialogs().stream().anyMatch(each -> each.isShowing()
                && AppRun.withText(each.getWindow().getDecorView(), "Te avisaremos de los cambios de la reserva CRO-UY-2718.") != null));
    }

    /** The unread count that the home's bell shows once the home has fetched the inbox. */
    private static String unread(HomeActivity home) {
        AppRun.until("the home's bell", () -> bell(home) != null
                && bell(home).findViewById(R.id.unreadPushNotifications).getVisibility() == View.VISIBLE);
        return ((TextView) bell(home).findViewById(R.id.unreadPushNotifications)).getText().toString();
    }

    /** The bell in the home's action bar. */
    private static View bell(HomeActivity home) {
        View icon = home.getWindow().getDecorView().findViewById(R.id.notificationsIcon);
        return icon == null ? null : (View) icon.getParent();
    }

    private static boolean register(String token) {
        PostRegistrationUseCase registration = new PostRegistrationUseCase();
        registration.setRegistrationToken(token);
        SharedPreferencesHelper.get().savePreference(PostRegistrationUseCase.HAWAII_REGISTERED, false);
        registration.run();
        return SharedPreferencesHelper.get().loadPreferenceAsBoolean(PostRegistrationUseCase.HAWAII_REGISTERED, false);
    }

    private static Boolean subscription(Backend backend, String device, String type) {
        for (ObjectNode each : backend.store.items(device, "subscriptions")) {
            if (type.equals(each.path("type").asText())) {
                return each.path("enabled").asBoolean();
            }
        }
        return null;
    }
}
