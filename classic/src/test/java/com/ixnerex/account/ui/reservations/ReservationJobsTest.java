package com.ixnerex.account.ui.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.R;
import com.ixnerex.account.analytics.juaniyo.EventTrackerHelper;
import com.ixnerex.account.analytics.juaniyo.EventTrackerReceiver;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.plugable.HelpNavigationActivityPlugable;
import com.ixnerex.account.ui.HelpWebViewActivity;
import com.ixnerex.account.ui.commons.AccountWebViewActivity;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.account.ui.reservations.detail.hotels.HotelCancelReservationActivity;
import com.ixnerex.account.ui.reservations.detail.hotels.HotelReservationDetailFragment;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.reservations.specialrequests.SpecialRequestListActivity;
import com.ixnerex.account.ui.reservations.specialrequests.SpecialRequestWizardActivity;
import com.ixnerex.account.ui.reservations.detail.flights.FlightReservationDetailFragment;
import com.ixnerex.account.api.flights.FlightsAftersaleMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.specialrequests.flights.AddSpecialRequestDefinition;
import com.ixnerex.account.ui.trips.AftersaleUrlDispatcherActivity;
import com.ixnerex.account.ui.trips.TripListActivity;
import com.ixnerex.flightreschedule.ui.RescheduleHomeActivity;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** C100–C106, C109, C129: the seeded user's reservations (account.json) and a product's stored booking, listed and opened. */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class ReservationJobsTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Test
    public void reservationsListedOpenedCancelledAndSpecialRequestsAdded() {
        AccountRun.pickCountry("Argentina");
        AccountRun.signIn("viajera@travel.example", "viaje2027");

        // C102: current and past reservations of the user, from the data file.
        Activity list = Robolectric.buildActivity(ReservationListActivity.class, ReservationListActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        AccountRun.until("the hotel reservation", () -> AppRun.withText(list.getWindow().getDecorView(), "Reservation code H-7001") != null);
        // its row names the hotel's booking code, as a flight's row names its own.
        assertNotNull(AppRun.withText(list.getWindow().getDecorView(), list.getString(R.string.accHotelReservationCode, "HW3N8K")));

        // C102, detail: the hotel's after-sale detail with its price.
        android.widget.ListView rows = list.findViewById(android.R.id.list);
        // A one-way flight's row: its departure, no return date, none of a multi-city route's lines.
        android.view.View oneWay = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof AbstractShortDetailReservation && "F-6001".equals(((AbstractShortDetailReservation) row).getTransactionId())) {
                oneWay = rows.getAdapter().getView(i, null, rows);
            }
        }
        assertTrue(shows(oneWay, R.id.reservationInitialDate));
        assertTrue(!shows(oneWay, R.id.reservationFinalDate) && !shows(oneWay, R.id.routeNumber) && !shows(oneWay, R.id.routeInfo));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof AbstractShortDetailReservation && "H-7001".equals(((AbstractShortDetailReservation) row).getTransactionId())) {
                rows.performItemClick(null, i, i);
            }
        }
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        FragmentActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class, detailIntent).setup().get();
        AccountRun.until("the hotel's price", () -> AppRun.withText(detail.getWindow().getDecorView(), "480") != null);
        // its timeline state is one the app knows: the hotel's voucher sent.
        assertTrue(AppRun.withText(detail.getWindow().getDecorView(), detail.getString(R.string.accStateVoucherSendingHotel)) != null);

        // C103: the cancel screen sends the penalty's hash; the booking is cancelled on the server.
        HotelReservationDetailFragment hotel = fragment(detail, HotelReservationDetailFragment.class);
        hotel.onOptionsItemSelected(new RoboMenuItem(R.id.cancelReservation));
        Intent cancelIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelCancelReservationActivity.class.getName(), cancelIntent.getComponent().getClassName());
        Activity cancel = Robolectric.buildActivity(HotelCancelReservationActivity.class, cancelIntent).setup().get();
        AppRun.tap(cancel.findViewById(R.id.rightButton));
        ObjectNode booking = backend.store.all("reservations").stream().filter(r -> r.path("id").asText().equals("H-7001"))
                .findFirst().get();
        AccountRun.until("the cancellation", () -> booking.path("state").asText().equals("CANCELLED"));

        assertEquals(1, backend.classic.log.stream().filter(l -> l.startsWith("DELETE ")).count());

        // C104: a special request for the flight without passengers is refused; one for its passenger is kept and
        // the flight's special requests screen lists it.
        FlightsAftersaleMobileApiService aftersale = AccountAppModule.get().getFlightsAftersaleApiService();
        AddSpecialRequestDefinition request = new AddSpecialRequestDefinition();
        request.setReason("WCHR");
        request.setEntities(java.util.Collections.<String>emptyList());
        try {
            aftersale.addSpecialRequest("F-7002", "F-7002-1", request);
            throw new AssertionError("a request without passengers was accepted");
        } catch (RuntimeException refused) {
            assertTrue(backend.store.items("F-7002", "special-requests").isEmpty());
        }
        // Through the screens: the flight's detail (C102) opens its special requests with the options and passenger
        // it got; send stays off until a request is picked; the picked one is sent for that passenger and listed.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof AbstractShortDetailReservation && "F-7002".equals(((AbstractShortDetailReservation) row).getTransactionId())) {
                rows.performItemClick(null, i, i);
            }
        }
        FragmentActivity flight = Robolectric.buildActivity(ReservationDetailActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        AccountRun.until("the flight's detail", () -> AppRun.withText(flight.getWindow().getDecorView(),
                flight.getString(R.string.accStateVoucherSending)) != null);
        fragment(flight, FlightReservationDetailFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.specialRequest));
        FragmentActivity requests = Robolectric.buildActivity(SpecialRequestListActivity.class, shadowOf(flight).getNextStartedActivity())
                .setup().get();
        AccountRun.until("the add button", () -> requests.findViewById(R.id.addSpecialRequestButton).getVisibility() == android.view.View.VISIBLE);
        AppRun.tap(requests.findViewById(R.id.addSpecialRequestButton));
        Intent add = shadowOf(requests).getNextStartedActivityForResult().intent;
        Activity wizard = Robolectric.buildActivity(SpecialRequestWizardActivity.class, add).setup().get();
        AccountRun.until("the options", () -> true);
        assertTrue(!wizard.findViewById(R.id.wizardRightButton).isEnabled());
        android.widget.ListView options = wizard.findViewById(android.R.id.list);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertTrue(wizard.findViewById(R.id.wizardRightButton).isEnabled());
        AppRun.tap(wizard.findViewById(R.id.wizardRightButton));
        AccountRun.until("the sent request", wizard::isFinishing);
        assertEquals("[\"1\"]", backend.store.items("F-7002", "special-requests").get(0).path("special_request").path("entities").toString());
        shadowOf(requests).receiveResult(add, Activity.RESULT_OK, shadowOf(wizard).getResultIntent());
        AccountRun.until("the listed request", () -> requests.findViewById(R.id.emptyListMessage).getVisibility() == android.view.View.INVISIBLE);

        // C100: the trips of the user, one a booking, named after their destination.
        Activity trips = Robolectric.buildActivity(TripListActivity.class, TripListActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        AccountRun.until("the flight's trip", () -> AppRun.withText(trips.getWindow().getDecorView(), "Miami") != null);

        // C106: the help entry opens the help page signed in: the page's URL, with the session's cookie for it.
        new HelpNavigationActivityPlugable().onClick(trips);
        Intent helpIntent = shadowOf(trips).getNextStartedActivity();
        assertEquals(HelpWebViewActivity.class.getName(), helpIntent.getComponent().getClassName());
        Activity help = Robolectric.buildActivity(HelpWebViewActivity.class, helpIntent).setup().get();
        WebView page = help.findViewById(R.id.webview);
        assertEquals("https://www.travelhelp-es.example/help?from=android", shadowOf(page).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("https://www.travelhelp-es.example/help?from=android");
        String token = AccountDespegarUserManager.get().getSocialIdValue();
        assertTrue(cookies, cookies.contains("dss=" + token));
        assertEquals("viajera@travel.example", backend.store.userForToken(token).get("email").asText());
        // The account's own web page start opens a page that loads its URL.
        AccountWebViewActivity.start(trips, AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
                "https://www.travelhelp-es.example/help", "Help", false);
        Activity web = ClassicJobs.open(shadowOf(trips).getNextStartedActivity());
        assertEquals("https://www.travelhelp-es.example/help", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // C105 + C101: an after-sale link of the mobile site names a reservation (the past flight's); the dispatcher
        // that takes it opens that reservation's detail.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity dispatcher = ClassicJobs.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://mobile.ixnerex.com/aftersale/reservations/flight/F-6001")));
        assertEquals(AftersaleUrlDispatcherActivity.class, dispatcher.getClass());
        assertTrue(dispatcher.isFinishing());
        Intent tripDetail = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(com.ixnerex.account.ui.trips.ReservationDetailActivity.class.getName(), tripDetail.getComponent().getClassName());
        Activity reservation = Robolectric.buildActivity(com.ixnerex.account.ui.trips.ReservationDetailActivity.class, tripDetail)
                .setup().get();
        assertEquals("F-6001", tripDetail.getStringExtra(com.ixnerex.account.ui.trips.ReservationDetailActivity.RESERVATION_ID));
        com.ixnerex.account.ui.trips.ReservationDetailFragment shown = fragment((FragmentActivity) reservation,
                com.ixnerex.account.ui.trips.ReservationDetailFragment.class);
        AccountRun.until("the reservation's card", () -> shown.getRecyclerView().getAdapter() != null
                && shown.getRecyclerView().getAdapter().getItemCount() > 0);

        // C109: the contact card's events reach the screen's tracker; a card tap (not critical) waits for the sender
        // job, a call (critical) is sent at once, with the waiting one, to the after-sale events service.
        android.support.v4.content.LocalBroadcastManager broadcasts = android.support.v4.content.LocalBroadcastManager
                .getInstance(reservation);
        broadcasts.sendBroadcast(EventTrackerHelper.getContactCardClickEventIntent("HOTEL", "H-7001")
                .setAction(EventTrackerReceiver.TRACK_EVENT));
        AccountRun.until("the queued event", () -> true);
        assertTrue(backend.store.items("juaniyo", "events").isEmpty());
        broadcasts.sendBroadcast(EventTrackerHelper.getContactCallEventIntent("HOTEL", "H-7001")
                .setAction(EventTrackerReceiver.TRACK_EVENT));
        AccountRun.until("the sent events", () -> !backend.store.items("juaniyo", "events").isEmpty());
        String sent = backend.store.items("juaniyo", "events").get(0).toString();
        assertTrue(sent, sent.contains("MI_RESERVA_HOTEL") && sent.contains("H-7001"));

        // C129: a reschedule link (two more segments: the flight and its rescheduling) opens the reschedule screen with it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Uri rescheduling = Uri.parse("https://mobile.ixnerex.com/aftersale/reservations/flight/F-7002/F-7002/R-1");
        Activity rescheduleDispatcher = ClassicJobs.open(new Intent(Intent.ACTION_VIEW, rescheduling));
        assertEquals(AftersaleUrlDispatcherActivity.class, rescheduleDispatcher.getClass());
        Activity reschedule = ClassicJobs.open(shadowOf(rescheduleDispatcher).getNextStartedActivity());
        assertEquals(RescheduleHomeActivity.class, reschedule.getClass());
        assertEquals(rescheduling, reschedule.getIntent().getData());
    }

    /** Whether the row shows the view of that id: it and its parents up to the row are visible. */
    private static boolean shows(android.view.View row, int id) {
        android.view.View view = row.findViewById(id);
        while (view != null && view != row && view.getVisibility() == android.view.View.VISIBLE) {
            view = (android.view.View) view.getParent();
        }
        return view == row;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
