package com.ixnerex.products;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnerex.AppRun;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C64–C70: tours and tickets searched, listed, detailed, booked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TicketsToursJobsTest {

    @Test
    public void listShowsTheActivitiesOfTheCity() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ProductJobs.start();
        DestinationServiceSearch search = new DestinationServiceSearch();
        CityMapi city = new CityMapi();
        city.setCode("BUE");
        city.setId("6585");
        city.setName("Buenos Aires");
        search.setCity(city);
        search.setDestinationSearchType(com.ixnerex.ticketstours.domain.DestinationSearchType.NORMAL_SEARCH);
        Activity list = Robolectric.buildActivity(DestinationServiceListActivity.class,
                DestinationServiceListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
        try { AppRun.until("the list", () -> ProductJobs.texts(list.getWindow().getDecorView()).contains("Teatro Colón")); } catch (AssertionError e) {
        System.out.println(ProductJobs.texts(list.getWindow().getDecorView()) + backend.Backend.start().classic.log + InsuranceJobsTest.dump(list.getWindow().getDecorView(), "")); throw e; }
    }
}
