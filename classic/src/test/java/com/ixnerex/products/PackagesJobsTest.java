package com.ixnerex.products;

import android.app.Activity;

import com.ixnerex.AppRun;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.CartListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C56–C63: packages (a flight and a hotel) searched, listed, changed, booked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PackagesJobsTest {

    @Test
    public void listPairsTheRouteFlightWithTheDestinationHotels() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ProductJobs.start();
        PackageSearch2 search = new PackageSearch2();
        search.setFromId("BUE");
        search.setFromName("Buenos Aires");
        search.setDestinationId("RIO");
        search.setDestinationName("Río de Janeiro");
        search.setExactCheckin(DateUtils.addDays(DateUtils.today(), 30));
        search.setExactCheckout(DateUtils.addDays(DateUtils.today(), 37));
        search.setDistribution("2");
        Activity list = Robolectric.buildActivity(CartListActivity.class,
                CartListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
        try { AppRun.until("the list", () -> ProductJobs.texts(list.getWindow().getDecorView()).contains("Ipanema Inn")); } catch (AssertionError e) {
        System.out.println(ProductJobs.texts(list.getWindow().getDecorView()) + backend.Backend.start().classic.log + InsuranceJobsTest.dump(list.getWindow().getDecorView(), "")); throw e; }
    }
}
