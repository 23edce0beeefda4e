/*
 * Drives the packages search form in a Robolectric-built activity the way a user would, feeding
 * calendar answers straight into the fragment and tapping its buttons, then checks which intent
 * the search button starts. After the route, trip dates and partial-stay switch are set, an
 * out-of-trip hotel range must start nothing, while an in-trip range yields a results link
 * carrying the route and hotel check-in. Each link is opened through ClassicJobs and followed to
 * the screen it forwards to, whose text is polled until the backend's hotels appear. Later steps
 * reuse the form's earlier selections, so their order matters.
 */
package com.ixnerex.sbox.ui.packages;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.v1.ui.CheckoutJobsTest;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.landing.PackagesLandingActivity;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.shopping.util.DomainUtils;

import java.util.Date;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * C27, the packages box: a hotel stay for part of the trip must fall within the trip's dates; then its results link,
 * resolved as Android resolves it, opens the carts of the route with the hotel for that part of the stay; with the dates
 * switch ticked, its landing link opens the route's packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class PackagesSearchBoxPresenterTest {

    @Test
    public void partialHotelStayMustFallWithinTheTrip() {
        // The backend's classic request log is reused below as the failure message when the hotel
        // never appears.
        Backend backend = Backend.start();
        ClassicJobs.configuration();
        for (String known : new String[] {"COR", "MIA"}) {
            DomainUtils.getCity(known); // the cities the app knows from earlier searches
        }
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached and form(box) can find the packages fragment.
        PackagesSearchBoxActivity box = Robolectric.buildActivity(PackagesSearchBoxActivity.class).setup().get();
        PackagesSearchBoxFragment form = form(box);
        // Departure is 25 days ahead, so every hotel date tried below, from departure-1 to
        // departure+5, is still in the future.
        Date departure = DateUtils.addDays(DateUtils.today(), 25);
        form.onOriginSelected(new AutocompleteItem(AutocompleteItem.Type.CITY, "COR", "Córdoba", "AR", null, 6590L));
        form.onDestinationSelected(new AutocompleteItem(AutocompleteItem.Type.CITY, "MIA", "Miami", "US", null, 7001L));
        date(form, 1, departure);
        // Return is departure+9, so the trip spans departure to departure+9.
        date(form, 2, DateUtils.addDays(departure, 9));
        View view = form.getView();
        // The advanced options' title is tapped before the partial-stay checkbox inside that
        // panel.
        AppRun.tap(view.findViewById(R.id.sboxPkgAdvancedOptions).findViewById(R.id.sboxAdvTitle));
        AppRun.tap(view.findViewById(R.id.sboxPkgPartialStay).findViewById(R.id.sboxAdvCheckbox));

        date(form, 4, DateUtils.addDays(departure, -1)); // the day before the flight
        date(form, 5, DateUtils.addDays(departure, 3));
        search(form);
        // Check-in one day before departure falls outside the trip, so the search starts no
        // activity.
        assertNull(shadowOf(box).getNextStartedActivity());

        // Check-in at departure+1 and check-out at departure+5 lie inside departure..departure+9,
        // so this search goes through.
        date(form, 4, DateUtils.addDays(departure, 1));
        date(form, 5, DateUtils.addDays(departure, 5));
        search(form);
        Intent link = shadowOf(box).getNextStartedActivity();
        // The link must hold the route as /COR/MIA/ and the hotel check-in (departure+1) as
        // yyyy-MM-dd; the whole data string is the failure message.
        assertTrue(link.getDataString(), link.getDataString().contains("/COR/MIA/")
                && link.getDataString().contains(DateUtils.format(DateUtils.addDays(departure, 1), "yyyy-MM-dd")));
        // The link resolves to CartListActivity, which starts the carts screen; that next intent
        // is built here as the real carts activity.
        Activity opened = ClassicJobs.open(link);
        assertEquals(CartListActivity.class, opened.getClass());
        Activity carts = Robolectric.buildActivity(CartListActivity.class, shadowOf(opened).getNextStartedActivity()).setup().get();
        // Miami's package hotel.
        assertTrue(backend.classic.log.toString(), ClassicJobs.waitFor(() -> CheckoutJobsTest.texts(carts.getWindow().getDecorView())
                .contains("South Beach Suites")));

        // The dates switch ticked: the link is the route's landing, which shows the packages from Montevideo to Rio.
        form.onOriginSelected(new AutocompleteItem(AutocompleteItem.Type.CITY, "MVD", "Montevideo", "UY", null, 5901L));
        form.onDestinationSelected(new AutocompleteItem(AutocompleteItem.Type.CITY, "RIO", "Río de Janeiro", "BR", null, 5401L));
        // Ticking the dates switch turns the link from a dated results search into the route's
        // landing path ending in paquetes-from-sbox.
        AppRun.tap(view.findViewById(R.id.sbox_flg_checkbox));
        search(form);
        Intent landingLink = shadowOf(box).getNextStartedActivity();
        assertTrue(landingLink.getDataString(), landingLink.getDataString().endsWith("/paquetes/MVD/RIO/paquetes-from-sbox"));
        Activity landingLinkScreen = ClassicJobs.open(landingLink);
        assertEquals(CartListActivity.class, landingLinkScreen.getClass());
        // The landing link also lands on CartListActivity first, which forwards to
        // PackagesLandingActivity; the forwarded component is checked before it is built.
        Intent landingIntent = shadowOf(landingLinkScreen).getNextStartedActivity();
        assertEquals(PackagesLandingActivity.class.getName(), landingIntent.getComponent().getClassName());
        View landing = Robolectric.buildActivity(PackagesLandingActivity.class, landingIntent).setup().get().getWindow().getDecorView();
        // Ipanema Inn is awaited first; only then is the whole text read for the checks that
        // follow.
        assertTrue(CheckoutJobsTest.texts(landing), ClassicJobs.waitFor(() -> CheckoutJobsTest.texts(landing).contains("Ipanema Inn")));
        String shown = CheckoutJobsTest.texts(landing);
        // South Beach Suites must be absent, so the landing shows the new route's packages, not
        // the earlier Miami one.
        assertTrue(shown, shown.contains("Montevideo") && shown.contains("Copacabana Mar Hotel") && !shown.contains("South Beach Suites"));
    }

    /**
     * Fails the test rather than returning null, so later calls never run on a missing fragment.
     */
    private static PackagesSearchBoxFragment form(PackagesSearchBoxActivity box) {
        for (Fragment each : box.getSupportFragmentManager().getFragments()) {
            if (each instanceof PackagesSearchBoxFragment) {
                return (PackagesSearchBoxFragment) each;
            }
        }
        throw new AssertionError("no packages form");
    }

    /** The calendar's answer for the departure (1), return (2) or the hotel's part of the stay (4, 5) the form asked for. */
    private static void date(PackagesSearchBoxFragment form, int request, Date date) {
        // RESULT_OK with the picked date under resultFromDateExtra, as the calendar screen would
        // return it.
        form.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("resultFromDateExtra", date));
    }

    private static void search(PackagesSearchBoxFragment form) {
        AppRun.tap(form.getView().findViewById(R.id.sbox_search_button));
        ClassicJobs.waitFor(() -> true);
    }
}
