package com.ixnerex.products;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.CartListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C58: packages pair the route's flight with the destination's hotels, priced for the stay and travellers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PackagesJobsTest {

    @Test
    public void listPairsTheRouteFlightWithTheDestinationHotels() {
        ProductJobs.start();
        String rio = ProductJobs.shows(list("RIO", "Río de Janeiro"), "Ipanema Inn", "Copacabana Mar Hotel");
        assertFalse(rio, rio.contains("South Beach Suites"));
        ProductJobs.shows(list("MIA", "Miami"), "South Beach Suites");
        // Córdoba has no package hotel: the list says there is nothing for it.
        ProductJobs.shows(list("COR", "Córdoba"), "No result for search");
    }

    private static Activity list(String code, String name) {
        PackageSearch2 search = new PackageSearch2();
        search.setFromId("BUE");
        search.setFromName("Buenos Aires");
        search.setDestinationId(code);
        search.setDestinationName(name);
        search.setExactCheckin(DateUtils.addDays(DateUtils.today(), 30));
        search.setExactCheckout(DateUtils.addDays(DateUtils.today(), 37));
        search.setDistribution("2");
        return Robolectric.buildActivity(CartListActivity.class,
                CartListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
    }
}
