package com.ixnerex.products;

import static org.junit.Assert.assertFalse;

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
import org.robolectric.annotation.Config;

/** C52: car rentals listed by category, each company's offer priced per day from the local backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CarJobsTest {

    @Test
    public void listShowsTheCompaniesOffersAtThePickupAndNoneWhereNoCompanyRents() {
        ProductJobs.start();
        // Ezeiza: Hertz (US$ 28 x 1.15 a day, with 21 % charges, in pesos) and Alamo; Localiza is not there.
        String ezeiza = ProductJobs.shows(list("EZE"), "Económico", "Fiat Mobi", "38.962", "33.880", "SUV", "Jeep Renegade");
        assertFalse(ezeiza, ezeiza.contains("30.492"));
        // Córdoba's airport: Hertz and Localiza (0.9), no Alamo.
        String cordoba = ProductJobs.shows(list("CBA"), "Fiat Mobi", "38.962", "30.492");
        assertFalse(cordoba, cordoba.contains("33.880"));
        // Lima: no company rents there, so the list says so.
        ProductJobs.shows(list("LIM"), "No result for your search");
    }

    private static Activity list(String airport) {
        CarSearch search = new CarSearch();
        search.setSearchType(CarSearchType.NORMAL_SEARCH);
        search.setPickUpIataType(CarIataCodeType.AIRPORT);
        search.setPickUpIataCode(airport);
        search.setPickUpName(airport);
        search.setPickUpDate(DateUtils.addDays(DateUtils.today(), 10));
        search.setDropOffDate(DateUtils.addDays(DateUtils.today(), 14));
        return Robolectric.buildActivity(CarListActivity.class,
                CarListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
    }
}
