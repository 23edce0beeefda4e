package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.AppRun;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C66–C67: tours and tickets of the asked city; a city without any offers the nearest one that has them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TicketsToursJobsTest {

    @Test
    public void listShowsTheCityActivitiesOffersTheNearestCityWhenItHasNoneAndOpensAnActivity() {
        ProductJobs.start("BUE", "RIO", "COR");
        Activity buenosAiresList = list("BUE", "Buenos Aires");
        String buenosAires = ProductJobs.shows(buenosAiresList, "Visita guiada al Teatro Colón",
                "City tour por Buenos Aires");
        assertFalse(buenosAires, buenosAires.contains("Corcovado"));
        ProductJobs.shows(list("RIO", "Río de Janeiro"), "Corcovado y Cristo Redentor");

        Activity cordoba = list("COR", "Córdoba");
        ProductJobs.shows(cordoba, "No result button text: Buenos Aires");
        AppRun.click(cordoba.getWindow().getDecorView(), "No result button text: Buenos Aires");
        ProductJobs.shows(cordoba, "Visita guiada al Teatro Colón");

        // C67: an activity's detail, asked by its tracking id: the tour with its price per adult.
        AppRun.click(buenosAiresList.getWindow().getDecorView(), "City tour por Buenos Aires");
        Intent activity = shadowOf(buenosAiresList).getNextStartedActivity();
        assertEquals(DestinationServiceDetailsActivity.class.getName(), activity.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DestinationServiceDetailsActivity.class, activity).setup().get();
        ProductJobs.shows(detail, "City tour por Buenos Aires en Buenos Aires", "Tour detail activity type: TOUR", "35.000");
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
