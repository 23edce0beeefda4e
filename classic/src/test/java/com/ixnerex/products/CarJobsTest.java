package com.ixnerex.products;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnerex.AppRun;

import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.availability.CarListActivity;
import com.ixnerex.commons.java.date.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** C51–C55: car rentals searched, listed, detailed, booked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CarJobsTest {

    @Test
    public void listShowsTheCompaniesCategoriesAtThePickup() {
        ProductJobs.start();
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
        try { AppRun.until("the list", () -> ProductJobs.texts(list.getWindow().getDecorView()).contains("Fiat Mobi")); } catch (AssertionError e) {
        System.out.println(ProductJobs.texts(list.getWindow().getDecorView()) + backend.Backend.start().classic.log + InsuranceJobsTest.dump(list.getWindow().getDecorView(), "")); throw e; }
        String shown = ProductJobs.texts(list.getWindow().getDecorView());
        System.out.println(shown);
        assertTrue(shown, shown.contains("Fiat Mobi"));
    }
}
