package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixnerex.AppRun;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityActivity;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityFragment;
import com.ixnerex.insurance.ui.availabilities.ParticularConditionActivity;
import com.ixnerex.insurance.ui.booking.InsuranceBookingActivity;
import com.ixnerex.insurance.ui.booking.InsuranceBookingThanksActivity;
import com.ixnerex.insurance.ui.booking.InsuranceRiskQuestionsActivity;
import com.ixnerex.insurance.ui.search.InsuranceSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * C71–C74: the insurance search, its offers priced by days, travellers and region, and the booking of the one bought,
 * through the risk questions to its thanks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class InsuranceJobsTest {

    @Test
    public void searchOffersTheRegionsOffersArePricedByDaysTravellersAndRegionAndOneIsBookedThroughTheRiskQuestions() {
        Backend backend = ProductJobs.start();
        // C71: the search offers the backend's destination regions and searches the chosen one.
        Activity searchScreen = Robolectric.buildActivity(InsuranceSearchActivity.class).setup().get();
        ProductJobs.shows(searchScreen, "Sudamérica", "\nDestination\n", "\nPassengers\n"); // the spinners' labels
        AppRun.tap(searchScreen.findViewById(R.id.insSearchButton));
        Intent searched = shadowOf(searchScreen).getNextStartedActivity();
        assertEquals(InsuranceAvailabilityActivity.class.getName(), searched.getComponent().getClassName());
        InsuranceSearch chosen = (InsuranceSearch) searched.getSerializableExtra(InsuranceAvailabilityFragment.INSURANCE_SEARCH);
        assertEquals("SA", chosen.getDestinationCode());
        // South America, 10 days: US$ 3, 5 and 9 a day and traveller, in pesos.
        Activity southAmerica = list("11", "SA", 10, 2);
        ProductJobs.shows(southAmerica, "Asistencia 30", "30.000", "Asistencia 60", "50.000", "Asistencia 150", "90.000");
        // Europe costs half as much again: 5 days of the first plan.
        ProductJobs.shows(list("21", "EU", 5, 1), "Asistencia 30", "22.500");
        // C72: an offer's conditions: the dialog links the general conditions and the particular ones, which open on
        // their own screen with the plan's coverage.
        AppRun.click(southAmerica.getWindow().getDecorView(), southAmerica.getString(R.string.insAvailabilityConditions));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View conditions = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppRun.withText(conditions, southAmerica.getString(R.string.insAvailabilityGeneralConditions)));
        AppRun.click(conditions, southAmerica.getString(R.string.insAvailabilityParticularConditions));
        ProductJobs.shows(Robolectric.buildActivity(ParticularConditionActivity.class, shadowOf(southAmerica).getNextStartedActivity())
                .setup().get(), "Asistencia médica", "US$ 30.000");
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        AppRun.click(southAmerica.getWindow().getDecorView(), "Buy");
        Intent booking = shadowOf(southAmerica).getNextStartedActivity();
        assertEquals(InsuranceBookingActivity.class.getName(), booking.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(InsuranceBookingActivity.class, booking).setup().get();
        // The backend's checkout prices the plan for both travellers.
        ProductJobs.shows(form, "Asistencia 30", "2 adults", "60.000");
        // Its detail row opens the plan's detail.
        String detail = BookingForm.detail(form, R.id.insuranceDetailBuyContainer);
        assertTrue(detail, detail.contains("Asistencia 30"));

        // C73: the second traveller left out, the form is refused and nothing is booked.
        BookingForm.loaded(form);
        BookingForm.traveller(form, R.id.travellers_expandable_view, 0, "Ana", "Paz");
        BookingForm.card(form, "Juan Sosa");
        BookingForm.contactAndInstallments(form, "ana@example.com", 1);
        int requests = backend.classic.log.size();
        AppRun.tap(form.findViewById(R.id.conditionsCheckbox));
        AppRun.tap(form.findViewById(R.id.purchaseButton));
        AppRun.until("the form's errors", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(backend.classic.log.subList(requests, backend.classic.log.size()).toString().contains("PATCH"));
        // Both travellers given, the card's owner, who doesn't travel, is asked the risk questions first.
        BookingForm.traveller(form, R.id.travellers_expandable_view, 1, "Luis", "Paz");
        BookingForm.contactAndInstallments(form, "ana@example.com", 1);
        Intent risk = BookingForm.buy(form);
        assertEquals(InsuranceRiskQuestionsActivity.class.getName(), risk.getComponent().getClassName());
        Activity riskScreen = Robolectric.buildActivity(InsuranceRiskQuestionsActivity.class, risk).setup().get();
        BookingForm.answerRisk(riskScreen);
        shadowOf(form).receiveResult(risk, Activity.RESULT_OK, shadowOf(riskScreen).getResultIntent());
        // C74: answered, the policy is booked in three installments; the thanks shows its number.
        Intent thanks = shadowOf(form).getNextStartedActivity();
        assertEquals(InsuranceBookingThanksActivity.class.getName(), thanks.getComponent().getClassName());
        JsonNode reservation = backend.store.items("ana@example.com", "reservations").get(0);
        assertEquals("INSURANCE", reservation.path("product").asText());
        assertEquals(2, reservation.path("passengers").size());
        assertEquals("3", reservation.path("installment").path("quantity").asText());
        Activity thanksScreen = Robolectric.buildActivity(InsuranceBookingThanksActivity.class, thanks).setup().get();
        ProductJobs.shows(thanksScreen, reservation.path("id").asText());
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
