package com.ixnerex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.ui.trips.TripListActivity;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.FlightRouteOffer;
import com.ixnerex.home.domain.OfferItemContainer;
import com.ixnerex.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/**
 * C21: the home shows the product tiles and the offers that the local backend computes for the site (from its default
 * city, or from the device's location when there is one); a failed answer leaves the empty view and a retry; a user with
 * bookings gets the trips card.
 */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class HomeContentJobTest {

    @Test
    public void homeShowsTheSitesOffersAndProductTiles() {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();

        // The backend can't answer for the site at first (its country is missing from the data): empty view, retry.
        ArrayNode countries = backend.data.list("base", "countries");
        JsonNode argentina = countries.remove(0);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View screen = controller.get().getWindow().getDecorView();
        AppRun.until("the retry", () -> AppRun.withText(screen, "Retry") != null);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.emptyView).getVisibility());
        countries.insert(0, argentina);
        AppRun.click(screen, "Retry");
        AppRun.until("the offers", () -> AppRun.withText(screen, "Vuelos desde Buenos Aires") != null);
        assertEquals("Viajá desde Buenos Aires", title(controller.get()));
        // A module's title row wraps its title: it is not as tall as the list.
        View titleRow = AppRun.withText(screen, "Vuelos desde Buenos Aires");
        while (!(titleRow.getParent() instanceof RecyclerView)) {
            titleRow = (View) titleRow.getParent();
        }
        assertTrue(titleRow.getHeight() < ((View) titleRow.getParent()).getHeight());
        assertEquals(View.GONE, controller.get().findViewById(R.id.emptyView).getVisibility());
        assertEquals(Arrays.asList("Montevideo", "Córdoba", "Santiago de Chile", "San Pablo"), offerTitles(controller.get()));
        RecyclerView tiles = controller.get().findViewById(R.id.recyclerViewProducts);
        assertTrue("no product tile drawn", tiles.getChildCount() > 0);
        assertTrue(backend.classic.log.toString().contains("home-backend/public/mobile/AR/es-AR"));

        // From the device's location near Santiago, the offers start there (once the home's cache period is over).
        Location near = new Location("gps");
        near.setLatitude(-33.45);
        near.setLongitude(-70.66);
        near.setTime(System.currentTimeMillis());
        LocalizationManager.get().onLocationChanged(near);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        controller.resume();
        AppRun.until("the offers from Santiago", () -> AppRun.withText(screen, "Vuelos desde Santiago de Chile") != null);
        assertEquals("Viajá desde Santiago de Chile", title(controller.get()));
        assertEquals("Córdoba", offerTitles(controller.get()).get(0));

        // A user with bookings (account.json's, kept under the e-mail): the home places the trips card; a tap opens the trips.
        CheckoutTestSite.signIn("viajera@travel.example", "viaje2027");
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        controller.resume();
        View list = controller.get().findViewById(R.id.recyclerView);
        String trips = controller.get().getString(R.string.homNavigationTrips);
        AppRun.until("the trips card", () -> AppRun.withText(list, trips) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRun.click(list, trips);
        assertEquals(TripListActivity.class, ClassicJobs.resolved(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /** The titles of the flight offers the list holds. */
    private static List<String> offerTitles(HomeActivity home) {
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OfferItemContainer && ((OfferItemContainer) item).getOffer() instanceof FlightRouteOffer) {
                titles.add(((OfferItemContainer) item).getOffer().getTitle());
            }
        }
        return titles;
    }

    /** The title that the switcher was last given (its views take turns). */
    private static String title(HomeActivity home) {
        TextSwitcher switcher = home.findViewById(R.id.appBarTitle);
        TextView current = (TextView) switcher.getCurrentView();
        return (current.length() > 0 ? current : (TextView) switcher.getNextView()).getText().toString();
    }
}
