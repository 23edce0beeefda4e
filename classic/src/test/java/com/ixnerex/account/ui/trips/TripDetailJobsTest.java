package com.ixnerex.account.ui.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;

import backend.Backend;
import backend.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C100/C101: a trip's detail with its flight's cards, their after-sale pages, a car's map, and a flight's detail from its link. */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class TripDetailJobsTest {

    @Test
    public void flightCardsShownAndTheirPagesOpened() {
        Backend backend = Backend.start();
        AccountRun.pickCountry("Argentina");
        AccountRun.signIn("viajera@travel.example", "viaje2027");
        // A flight booking kept without its airports, as a product's booking may be.
        backend.store.items("viajera@travel.example", "reservations").add(Data.JSON.createObjectNode()
                .put("id", "F-7003").put("product", "flights").put("pnr", "CN5521").put("destination", "CUN")
                .put("departure_date", "2027-06-10").put("total", 640));
        // A car booked in Orlando, kept as the cars' checkout keeps it: its hours and its driver.
        com.fasterxml.jackson.databind.node.ObjectNode rental = Data.JSON.createObjectNode()
                .put("id", "C-7004").put("product", "CAR").put("company", "Hertz").put("model", "Chevrolet Spark")
                .put("city", "ORL").put("pickup_date", "2027-07-01").put("dropoff_date", "2027-07-05").put("total", 300)
                .put("pickup_time", "14:30").put("dropoff_time", "09:30");
        rental.putArray("passengers").addObject().put("first_name", "Agustina").put("last_name", "Villalba");
        backend.store.items("viajera@travel.example", "reservations").add(rental);

        // C100 -> C101: the trips list, then the Miami trip's detail: one card a flight leg, with its airports and flight.
        Activity trips = Robolectric.buildActivity(TripListActivity.class, TripListActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        AccountRun.until("the flight's trip", () -> AppRun.withText(trips.getWindow().getDecorView(), "Miami") != null);
        AppRun.click(trips.getWindow().getDecorView(), "Miami");
        Intent detailIntent = shadowOf(trips).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TripDetailActivity.class, detailIntent).setup().get();
        View screen = detail.getWindow().getDecorView();
        AccountRun.until("the flight's cards", () -> shows(detail, "AA900"));
        assertTrue(shows(detail, "AA901") && shows(detail, "EZE") && shows(detail, "Buenos Aires"));
        // Its header names the booking's state, as the list does.
        assertTrue(shows(detail, "Confirmed"));

        // The card's options: a cancellation past its 24 hours is refused with a notice and opens nothing; the
        // change opens its page in the signed-in web view.
        assertTrue(shows(detail, "AA900"));
        View card = AppRun.withText(screen, "AA900");
        while (card.findViewById(R.id.moreOptions) == null) {
            card = (View) card.getParent();
        }
        assertTrue(((android.widget.ImageView) card.findViewById(R.id.moreOptions)).getDrawable() != null);
        AppRun.tap(card.findViewById(R.id.moreOptions));
        AccountRun.until("the options", () -> ShadowDialog.getLatestDialog() != null);
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.click(options, "Cancelar vuelo");
        assertEquals(detail.getString(R.string.accOperatioNotAllowed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        AppRun.click(options, "Cambiar vuelo");
        Intent pageIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TripWebViewActivity.class.getName(), pageIntent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TripWebViewActivity.class, pageIntent).setup().get();
        String url = "https://www.travelapp.example/aftersale/reservations/flight/F-7002/change";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        String token = AccountDespegarUserManager.get().getSocialIdValue();
        assertTrue(CookieManager.getInstance().getCookie(url).contains("dss=" + token));

        // A flight kept without its airports shows its reservation's card, with no leg to show.
        assertTrue(shows(trips, "Cancún"));
        AppRun.click(trips.getWindow().getDecorView(), "Cancún");
        Activity whole = Robolectric.buildActivity(TripDetailActivity.class, shadowOf(trips).getNextStartedActivity())
                .setup().get();
        AccountRun.until("the reservation's card", () -> shows(whole, "F-7003"));

        // A car's trip: its card opens with the booked hours, its details side names the driver, and its map side shows
        // where the car is picked up.
        assertTrue(shows(trips, "Orlando"));
        AppRun.click(trips.getWindow().getDecorView(), "Orlando");
        Activity car = Robolectric.buildActivity(TripDetailActivity.class, shadowOf(trips).getNextStartedActivity())
                .setup().get();
        AccountRun.until("the car's card", () -> shows(car, "Hertz"));
        assertTrue(shows(car, "14:30h") && shows(car, "09:30h"));
        AppRun.tap(AppRun.withText(car.getWindow().getDecorView(), "See details"));
        AccountRun.until("the car's driver", () -> shows(car, "Agustina Villalba"));
        AppRun.tap(AppRun.withText(car.getWindow().getDecorView(), "Done"));
        AppRun.tap(AppRun.withText(car.getWindow().getDecorView(), "See map"));
        AccountRun.until("the car's map side", () -> shows(car, "Pick-up in Orlando"));

        // C101 from its link: the after-sale link of the flight opens its reservation's detail with the same legs.
        Activity dispatcher = ClassicJobs.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://mobile.ixnerex.com/aftersale/reservations/flight/F-7002")));
        assertEquals(AftersaleUrlDispatcherActivity.class, dispatcher.getClass());
        Activity reservation = Robolectric.buildActivity(ReservationDetailActivity.class,
                shadowOf(dispatcher).getNextStartedActivity()).setup().get();
        AccountRun.until("the flight's legs", () -> shows(reservation, "AA901"));
    }

    /** Whether the screen shows the text on one of its cards, scrolled to each in turn (cards lay out on a frame). */
    private static boolean shows(Activity screen, String text) {
        android.support.v7.widget.RecyclerView cards = cards(screen.getWindow().getDecorView());
        for (int i = 0; cards != null && cards.getAdapter() != null && i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (AppRun.withText(cards, text) != null) {
                return true;
            }
        }
        return false;
    }

    private static android.support.v7.widget.RecyclerView cards(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.support.v7.widget.RecyclerView found = cards(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
