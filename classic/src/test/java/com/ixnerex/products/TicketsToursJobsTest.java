package com.ixnerex.products;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ixnerex.AppRun;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C66: tours and tickets of the asked city; a city without any offers the nearest one that has them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TicketsToursJobsTest {

    @Test
    public void listShowsTheCityActivitiesAndOffersTheNearestCityWhenItHasNone() {
        ProductJobs.start();
        String buenosAires = ProductJobs.shows(list("BUE", "Buenos Aires"), "Visita guiada al Teatro Colón",
                "City tour por Buenos Aires");
        assertFalse(buenosAires, buenosAires.contains("Corcovado"));
        ProductJobs.shows(list("RIO", "Río de Janeiro"), "Corcovado y Cristo Redentor");

        Activity cordoba = list("COR", "Córdoba");
        ProductJobs.shows(cordoba, "No result button text: Buenos Aires");
        AppRun.click(cordoba.getWindow().getDecorView(), "No result button text: Buenos Aires");
        ProductJobs.shows(cordoba, "Visita guiada al Teatro Colón");
    }

    private static Activity list(String code, String name) {
        DestinationServiceSearch search = new DestinationServiceSearch();
        CityMapi city = new CityMapi();
        city.setCode(code);
        city.setName(name);
        search.setCity(city);
        search.setDestinationSearchType(DestinationSearchType.NORMAL_SEARCH);
        return Robolectric.buildActivity(DestinationServiceListActivity.class,
                DestinationServiceListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
    }
}
