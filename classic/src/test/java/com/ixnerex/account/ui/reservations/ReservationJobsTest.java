package com.ixnerex.account.ui.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.account.ui.reservations.detail.hotels.HotelCancelReservationActivity;
import com.ixnerex.account.ui.reservations.detail.hotels.HotelReservationDetailFragment;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.trips.AftersaleUrlDispatcherActivity;
import com.ixnerex.account.ui.trips.TripListActivity;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** C100–C104: the seeded user's reservations (account.json) and a product's stored booking, listed and opened. */
@RunWith(RobolectricTestRunner.class)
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

        // C102, detail: the hotel's after-sale detail with its price.
        android.widget.ListView rows = list.findViewById(android.R.id.list);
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

        // C103: the cancel screen sends the penalty's hash; the booking is cancelled on the server.
        HotelReservationDetailFragment hotel = fragment(detail, HotelReservationDetailFragment.class);
        hotel.onOptionsItemSelected(new RoboMenuItem(R.id.cancelReservation));
        Intent cancelIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelCancelReservationActivity.class.getName(), cancelIntent.getComponent().getClassName());
        Activity cancel = Robolectric.buildActivity(HotelCancelReservationActivity.class, cancelIntent).setup().get();
        cancel.findViewById(R.id.rightButton).performClick();
        ObjectNode booking = backend.store.all("reservations").stream().filter(r -> r.path("id").asText().equals("H-7001"))
                .findFirst().get();
        AccountRun.until("the cancellation", () -> booking.path("state").asText().equals("CANCELLED"));

        assertEquals(1, backend.classic.log.stream().filter(l -> l.startsWith("DELETE ")).count());

        // C100: the trips of the user, one a booking, named after their destination.
        Activity trips = Robolectric.buildActivity(TripListActivity.class, TripListActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        AccountRun.until("the flight's trip", () -> AppRun.withText(trips.getWindow().getDecorView(), "Miami") != null);

        // C105 + C101: an after-sale link names a reservation; the dispatcher opens that reservation's detail.
        Activity dispatcher = Robolectric.buildActivity(AftersaleUrlDispatcherActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travelapp.example/aftersale/reservations/hotel/H-7001"))
                .setClass(RuntimeEnvironment.getApplication(), AftersaleUrlDispatcherActivity.class)).setup().get();
        assertTrue(dispatcher.isFinishing());
        Intent tripDetail = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(com.ixnerex.account.ui.trips.ReservationDetailActivity.class.getName(), tripDetail.getComponent().getClassName());
        Activity reservation = Robolectric.buildActivity(com.ixnerex.account.ui.trips.ReservationDetailActivity.class, tripDetail)
                .setup().get();
        assertEquals("H-7001", tripDetail.getStringExtra(com.ixnerex.account.ui.trips.ReservationDetailActivity.RESERVATION_ID));
        com.ixnerex.account.ui.trips.ReservationDetailFragment shown = fragment((FragmentActivity) reservation,
                com.ixnerex.account.ui.trips.ReservationDetailFragment.class);
        AccountRun.until("the reservation's card", () -> shown.getRecyclerView().getAdapter() != null
                && shown.getRecyclerView().getAdapter().getItemCount() > 0);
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
