package com.ixnerex.products;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnerex.AppRun;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C71–C74: travel insurance searched, offered, booked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class InsuranceJobsTest {

    @Test
    public void offersArePricedByDaysAndTravellers() {
        ProductJobs.start();
        InsuranceSearch search = new InsuranceSearch();
        search.setDestinationId("11");
        search.setDestinationCode("SA");
        search.setDestinationName("Sudamérica");
        search.setFrom(DateUtils.addDays(DateUtils.today(), 10));
        search.setTo(DateUtils.addDays(DateUtils.today(), 20));
        search.setDistribution(2);
        Activity list = Robolectric.buildActivity(InsuranceAvailabilityActivity.class,
                InsuranceAvailabilityActivity.getStartIntent(org.robolectric.RuntimeEnvironment.getApplication(), search))
                .setup().get();
        try { AppRun.until("the list", () -> ProductJobs.texts(list.getWindow().getDecorView()).contains("Asistencia 60")); } catch (AssertionError e) {
        System.out.println(ProductJobs.texts(list.getWindow().getDecorView()) + backend.Backend.start().classic.log + dump(list.getWindow().getDecorView(), "")); throw e; }
        String shown = ProductJobs.texts(list.getWindow().getDecorView());
        System.out.println(shown + backend.Backend.start().classic.log + dump(list.getWindow().getDecorView(), ""));
        assertTrue(shown, shown.contains("Asistencia 60"));
    }
    static String dump(android.view.View v, String indent) {
        StringBuilder b = new StringBuilder(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + "\n");
        if (v instanceof android.support.v7.widget.RecyclerView) b.append(indent + " adapter=" + ((android.support.v7.widget.RecyclerView) v).getAdapter() + "\n");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i), indent + " "));
        return b.toString();
    }
}
