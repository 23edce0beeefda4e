package com.ixnerex.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.availability.CarListActivity;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.list.HotelLandingListActivity;
import com.ixnerex.hotels.ui.list.HotelListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * C12: with the site's configuration loaded, a link to the mobile site opens the home, which hands a flight-results,
 * hotel or car link to the screen whose filter declares it; that screen's handler opens the results; a hotel link too
 * short to parse opens the hotel search; an unknown path stays home.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    @Test
    public void linksReachTheirScreensAndUnknownOnesGoHome() {
        Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();

        Intent flights = follow(HomeActivity.class, "/shop/flights/results/oneway/EZE/MIA/2027-01-10/1/0/0", FlightListActivity.class);
        Intent results = follow(FlightListActivity.class, flights, FlightListActivity.class);
        FlightSearch search = (FlightSearch) results.getSerializableExtra("flightSearchExtra");
        assertEquals("EZE", search.getFromId());
        assertEquals("MIA", search.getDestinationId());
        assertNull(results.getData());

        Intent hotel = follow(HomeActivity.class, "/search/hotel/details/982", HotelListActivity.class);
        Intent landing = follow(HotelListActivity.class, hotel, HotelLandingListActivity.class);
        assertEquals(Long.valueOf(982), ((HotelSearch) landing.getSerializableExtra("hotelSearchExtra")).getHotelId());

        // A hotel link without its dates can't be parsed: the hotel search opens.
        follow(HotelListActivity.class, follow(HomeActivity.class, "/hoteles/982", HotelListActivity.class), HotelSearchActivity.class);

        // A car link (pick-up and drop-off place and time) opens the car list on that search, which lists its offers.
        String pickUp = CarDateUtils.formatCarUrlDate(DateUtils.addDays(DateUtils.today(), 20));
        Intent cars = follow(HomeActivity.class, "/carros/shop/airport/cba/" + pickUp + "/airport/cba/"
                + CarDateUtils.formatCarUrlDate(DateUtils.addDays(DateUtils.today(), 23)), CarListActivity.class);
        Intent carList = follow(CarListActivity.class, cars, CarListActivity.class);
        CarSearch carSearch = (CarSearch) carList.getSerializableExtra("carSearchExtra");
        assertEquals("CBA", carSearch.getPickUpIataCode());
        assertEquals(pickUp, CarDateUtils.formatCarUrlDate(carSearch.getPickUpDate()));
        Activity offers = Robolectric.buildActivity(CarListActivity.class, carList).setup().get();
        AppRun.until("the car offers", () -> AppRun.withText(offers.getWindow().getDecorView(), "Económico") != null);

        // An unknown path and the site's root go home.
        Intent home = follow(HomeActivity.class, "/ayuda/contacto", HomeActivity.class);
        assertNull(home.getData());
        assertNull(follow(HomeActivity.class, "", HomeActivity.class).getData());
    }

    /** Opens the screen with the link and returns the intent it starts, which must be for the expected screen. */
    private static Intent follow(Class<? extends Activity> screen, String path, Class<? extends Activity> expected) {
        return follow(screen, new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.ixnerex.com" + path)), expected);
    }

    private static Intent follow(Class<? extends Activity> screen, Intent intent, Class<? extends Activity> expected) {
        Activity activity = Robolectric.buildActivity(screen, new Intent(intent).setClass(AppLibApplication.get(), screen)).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }
}
