package com.ixnerex.products;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.availability.CarListActivity;
import com.ixnerex.commons.java.date.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C51–C55: car rentals searched, listed, detailed, booked. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {

    @Test
    public void listShowsTheCompaniesCategoriesAtThePickup() {
        ProductJobs.start("CARS");
        CarSearch search = new CarSearch();
        search.setSearchType(CarSearchType.NORMAL_SEARCH);
        search.setPickUpIataType(CarIataCodeType.AIRPORT);
        search.setPickUpIataCode("EZE");
        search.setPickUpName("Ezeiza");
        search.setPickUpCountryId("AR");
        search.setPickUpDate(DateUtils.addDays(DateUtils.today(), 10));
        search.setDropOffDate(DateUtils.addDays(DateUtils.today(), 14));
        Activity list = Robolectric.buildActivity(CarListActivity.class,
                CarListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
        ProductJobs.await(() -> ProductJobs.texts(list.getWindow().getDecorView()).contains("Fiat Mobi"));
        String shown = ProductJobs.texts(list.getWindow().getDecorView());
        System.out.println(shown);
        assertTrue(shown, shown.contains("Fiat Mobi"));
    }
}
