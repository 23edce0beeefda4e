package com.ixnerex.communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.communications.api.CommunicationsApi;
import com.ixnerex.communications.ui.config.NotificationsConfigurationActivity;
import com.ixnerex.communications.usecase.service.GetNotificationsUseCase;
import com.ixnerex.communications.usecase.service.PostRegistrationUseCase;
import com.ixnerex.core.domain.ProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

/**
 * C114-C117: the device registers for pushes with the token at hand (an empty token is refused and nothing is marked
 * registered; a refreshed token replaces the first), the notification switches post the subscriptions (turning the
 * booking alerts off asks first: cancelled, they stay on), the inbox lists what the backend holds for the device,
 * and a flight booking registered for status pushes adds its message.
 */
@RunWith(RobolectricTestRunner.class)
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
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.until("the answer", () -> true);
        assertEquals(Boolean.TRUE, subscription(backend, device, "alert"));
        alerts.setChecked(false);
        AppRun.until("the question", () -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until("the alerts switch posted", () -> subscription(backend, device, "alert") == Boolean.FALSE);

        // C116, C117: the welcome message, then one more for a flight booking followed.
        assertEquals(Integer.valueOf(1), inbox());
        CommunicationsApi.get().registerBooking("CRO-5501", ProductType.FLIGHT);
        assertEquals(1, backend.store.items(device, "fenix_bookings").size());
        assertEquals(Integer.valueOf(2), inbox());
    }

    private static boolean register(String token) {
        PostRegistrationUseCase registration = new PostRegistrationUseCase();
        registration.setRegistrationToken(token);
        SharedPreferencesHelper.get().savePreference(PostRegistrationUseCase.HAWAII_REGISTERED, false);
        registration.run();
        return SharedPreferencesHelper.get().loadPreferenceAsBoolean(PostRegistrationUseCase.HAWAII_REGISTERED, false);
    }

    private static Integer inbox() {
        GetNotificationsUseCase inbox = new GetNotificationsUseCase();
        inbox.run();
        assertTrue(String.valueOf(inbox.getAbstractException()), inbox.isFinishSuccessful());
        return inbox.getUnreadPushNotifications();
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
