package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.AppRun;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityActivity;
import com.ixnerex.insurance.ui.booking.InsuranceBookingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C72–C73: travel insurance offers priced by days, travellers and region, and the booking form of the one bought. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class InsuranceJobsTest {

    @Test
    public void offersArePricedByDaysTravellersAndRegionAndBuyingOneOpensItsBookingForm() {
        ProductJobs.start();
        // South America, 10 days: US$ 3, 5 and 9 a day and traveller, in pesos.
        Activity southAmerica = list("11", "SA", 10, 2);
        ProductJobs.shows(southAmerica, "Asistencia 30", "30.000", "Asistencia 60", "50.000", "Asistencia 150", "90.000");
        // Europe costs half as much again: 5 days of the first plan.
        ProductJobs.shows(list("21", "EU", 5, 1), "Asistencia 30", "22.500");

        AppRun.click(southAmerica.getWindow().getDecorView(), "Buy");
        Intent booking = shadowOf(southAmerica).getNextStartedActivity();
        assertEquals(InsuranceBookingActivity.class.getName(), booking.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(InsuranceBookingActivity.class, booking).setup().get();
        // The backend's checkout prices the plan for both travellers.
        ProductJobs.shows(form, "Asistencia 30", "2 adults", "60.000");
    }

    private static Activity list(String region, String code, int days, int travellers) {
        InsuranceSearch search = new InsuranceSearch();
        search.setDestinationId(region);
        search.setDestinationCode(code);
        search.setDestinationName(code);
        search.setFrom(DateUtils.addDays(DateUtils.today(), 10));
        search.setTo(DateUtils.addDays(DateUtils.today(), 10 + days));
        search.setDistribution(travellers);
        return Robolectric.buildActivity(InsuranceAvailabilityActivity.class,
                InsuranceAvailabilityActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
    }
}
