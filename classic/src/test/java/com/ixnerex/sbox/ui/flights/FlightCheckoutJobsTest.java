package com.ixnerex.sbox.ui.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.trips.TripListActivity;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.checkout.v1.ui.BookingAddCreditCardActivity;
import com.ixnerex.checkout.v1.ui.BookingAddTravellerActivity;
import com.ixnerex.checkout.v1.ui.CheckOutExpirationView;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.upselling.FlightUpsellingResponse;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightListFragment;
import com.ixnerex.flights.ui.FlightUpsellingActivity;
import com.ixnerex.flights.ui.FlightUpsellingFragment;
import com.ixnerex.flights.ui.booking.BookingErrorActivity;
import com.ixnerex.flights.ui.booking.FlightCashPaymentThanksActivity;
import com.ixnerex.flights.ui.booking.FlightBookingActivity;
import com.ixnerex.flights.ui.booking.FlightBookingPriceJumpActivity;
import com.ixnerex.flights.ui.booking.FlightBookingThanksActivity;
import com.ixnerex.flights.ui.risk.FlightRiskQuestionsActivity;
import com.ixnerex.sbox.domain.TripType;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * C30-C34 and C75 through a flight: a result's fare (upselling) opens the booking form, which books through the card
 * vault; the fare's change and cancel rules (C78); the risk questions, the price jump, the thanks, the error outcome, the
 * discount code and the duplicate check; a bank deposit's cash thanks; the call center; the booked flight in the contact's
 * trips and reservations (C100, C102).
 */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class FlightCheckoutJobsTest {

    private final Backend backend = Backend.start();

    /** One process holds one Application, so the bookings run in one test. */
    @Test
    public void aFareIsBookedThroughTheRiskQuestionsAndThePriceJumpAndARejectingAnswerEndsInTheError() {
        FlightsSearchBoxActivity box = FlightSearchToResultsTest.box(TripType.ONEWAY);
        new FlightSearchToResultsTest.Tab(box).route(0, "BUE", "MIA", DateUtils.addDays(DateUtils.today(), 40));
        FlightSearchToResultsTest.search(box);
        FlightListActivity list = FlightSearchToResultsTest.list(shadowOf(box).getNextStartedActivity());
        IBaseFlightAvailability cheapest = (IBaseFlightAvailability) FlightSearchToResultsTest.results(list).getItem(0);

        // C31, C34: a card holder who isn't the first passenger is asked the risk questions; a rejecting answer ends in the error.
        Activity booking = booking(list, cheapest);
        // C31: the form's flight detail opens in its dialog with the booked way's own departure and arrival times.
        com.ixnerex.flights.api.domain.IRoute booked = cheapest.getOutboundRoutes().stream().filter(r -> r.getChoice() == 1).findFirst().get();
        String times = com.ixnerex.products.BookingForm.detail(booking, R.id.flightDetailBuyContainer);
        assertTrue(times, times.contains(booked.getDepartureTime()) && times.contains(booked.getArrivalTime()));
        assertTrue(times, times.indexOf("Depart from") >= 0 && times.indexOf("Arrive at") > times.indexOf("Depart from"));
        // C78: the form's policies list the fare's change and cancel rules, which open on their own screen.
        ShadowDialog.reset();
        AppRun.tap(booking.findViewById(R.id.policiesInformationIcon));
        AppRun.until("the policies", () -> ShadowDialog.getLatestDialog() != null);
        pick(booking.getString(R.string.chkChangeAndCancelPolicyTitle));
        Activity rules = com.ixnerex.ClassicJobs.open(shadowOf(booking).getNextStartedActivity());
        AppRun.until("the fare's rules", () -> texts(rules.getWindow().getDecorView()).contains("Refund of the taxes only"));
        assertTrue(texts(rules.getWindow().getDecorView()), texts(rules.getWindow().getDecorView()).contains("With a USD 100 penalty"));
        int requests = backend.classic.log.size();
        AppRun.tap(booking.findViewById(R.id.conditionsCheckbox));
        AppRun.tap(booking.findViewById(R.id.purchaseButton));
        AppRun.until("the form's errors", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(sent(requests).toString(), sent(requests).stream().noneMatch(r -> r.contains("completecheckout")));
        ShadowDialog.getLatestDialog().dismiss();
        fill(booking, "Juan Sosa");
        // The chosen card's code reads its word; the owner's gender, which the site doesn't ask, doesn't show.
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(booking.findViewById(R.id.card_security_code).isShown() && !booking.findViewById(R.id.card_gender).isShown());
        assertEquals(booking.getString(R.string.chkCardSecurityCode), hint(booking.findViewById(R.id.card_security_code)));
        // C75: the trip's insurance is offered per passenger at the site's discount (AR: 15 % off); checked, the total
        // becomes the start's total with it.
        List<ObjectNode> started = backend.store.items("flights", "checkouts");
        ObjectNode price = (ObjectNode) started.get(started.size() - 1).path("price");
        TextView total = booking.findViewById(R.id.totalAmount);
        View offer = booking.findViewById(R.id.insuranceDetailContainer);
        assertTrue(texts(offer), offer.isShown() && texts(offer).contains("Asistencia 30") && texts(offer).contains("15% off, booked with your flight"));
        // Its conditions link opens the plan's particular and general conditions.
        ShadowDialog.reset();
        AppRun.click(offer, booking.getString(R.string.insAvailabilityConditions));
        AppRun.until("the conditions", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("General conditions"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(" " + (price.path("total_with_insurance").asLong() - price.path("total").asLong()),
                ((TextView) booking.findViewById(R.id.flgAssistancePriceBestByPassenger)).getText().toString());
        assertEquals(com.ixnerex.core.util.Utils.formatPrice(price.path("total").asDouble()), total.getText().toString());
        assertEquals(booking.findViewById(R.id.flgBuyAssistanceCheckbox), AppRun.withText(offer, "Travel insurance"));
        AppRun.tap(booking.findViewById(R.id.flgBuyAssistanceCheckbox));
        assertEquals(com.ixnerex.core.util.Utils.formatPrice(price.path("total_with_insurance").asDouble()), total.getText().toString());
        AppRun.tap(booking.findViewById(R.id.flgBuyAssistanceCheckbox));
        answer(booking, buy(booking, FlightRiskQuestionsActivity.class), 1);
        assertEquals(BookingErrorActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.store.items("ana@example.com", "reservations").isEmpty());

        // C32: the same flight again; its form is filled from the kept passenger and card.
        booking = booking(list, cheapest);
        fill(booking, "Juan Sosa");
        // C75: a code the backend doesn't know is refused; a code of its data is taken.
        assertFalse(discount(booking, "NOPE99"));
        assertTrue(discount(booking, "WELCOME10"));
        AppRun.tap(booking.findViewById(R.id.flgBuyAssistanceCheckbox)); // C75: insured this time
        // C32: the start grew older than the price hold, so after the risk answers the new price is asked first.
        List<ObjectNode> starts = backend.store.items("flights", "checkouts");
        starts.get(starts.size() - 1).put("started", System.currentTimeMillis() - 3600000);
        answer(booking, buy(booking, FlightRiskQuestionsActivity.class), 0);
        Intent jump = shadowOf(booking).getNextStartedActivity();
        assertEquals(FlightBookingPriceJumpActivity.class.getName(), jump.getComponent().getClassName());
        Activity jumpScreen = Robolectric.buildActivity(FlightBookingPriceJumpActivity.class, jump).setup().get();
        AppRun.click(jumpScreen.findViewById(R.id.btnPurchase), "Purchase");
        AppRun.until("the thanks", () -> shadowOf(jumpScreen).peekNextStartedActivity() != null);

        // C33: the thanks shows the reservation kept under the contact, at the new price, with the code.
        Intent thanks = shadowOf(jumpScreen).getNextStartedActivity();
        assertEquals(FlightBookingThanksActivity.class.getName(), thanks.getComponent().getClassName());
        Activity thanksScreen = Robolectric.buildActivity(FlightBookingThanksActivity.class, thanks).setup().get();
        ObjectNode reservation = backend.store.items("ana@example.com", "reservations").get(0);
        assertTrue(texts(thanksScreen.getWindow().getDecorView()), texts(thanksScreen.getWindow().getDecorView())
                .contains(reservation.path("id").asText()));
        assertEquals("WELCOME10", reservation.path("coupon").asText());
        assertTrue(reservation.toString(), reservation.path("total").asLong() > starts.get(0).path("price").path("total").asLong());
        // C75: it keeps the chosen plan, whose price is in the thanks' total; that total less the code's US$ 10 is the stored one.
        assertEquals(starts.get(starts.size() - 1).path("insurances").path(0).path("id").asText(), reservation.path("insurance").asText());
        long paid = Long.parseLong(((TextView) thanksScreen.findViewById(R.id.flightTotalPrice)).getText().toString().replace(".", ""));
        assertEquals(paid - Math.round(10 * backend.data.rate(reservation.path("currency").asText())), reservation.path("total").asLong());

        // C75: the same flight again is a duplicate booking: the form says so first.
        ShadowDialog.reset();
        booking(list, cheapest);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(booking.getString(R.string.chkDuplicateReservation)));

        // C33: another flight paid by a bank deposit of the site's country: no card to check, the reservation waits for
        // the deposit and the cash thanks says how long the seats are held.
        booking = booking(list, (IBaseFlightAvailability) FlightSearchToResultsTest.results(list).getItem(1));
        fill(booking, null);
        ((android.support.design.widget.TabLayout) booking.findViewById(R.id.methodPaymentTabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> options = new ArrayList<>();
        find(booking.getWindow().getDecorView(), com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView.class, options);
        AppRun.tapInSections(options.get(options.size() - 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The deposit's bank is the chosen option's (no spinner shows); who pays it and their document read their words.
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(booking.findViewById(R.id.document).isShown() && !booking.findViewById(R.id.bankSpinner).isShown());
        assertEquals(booking.getString(R.string.chkNameAndLastNameLabel), hint(booking.findViewById(R.id.contactFullName)));
        fill(booking, R.id.contactFullName, "Ana Paz");
        fill(booking, R.id.document, "30111222");
        Intent cash = buy(booking, FlightCashPaymentThanksActivity.class);
        Activity cashScreen = Robolectric.buildActivity(FlightCashPaymentThanksActivity.class, cash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cashScreen.getWindow().getDecorView()), texts(cashScreen.getWindow().getDecorView()).contains("48 hours"));
        reservation = backend.store.items("ana@example.com", "reservations").get(1);
        assertEquals("PENDING_PAYMENT", reservation.path("status").asText());
        assertEquals("DEPOSIT", reservation.path("payment").asText());

        // C33: a flight leaving within the data's days is booked through the call center, whose phone its screen shows.
        FlightsSearchBoxActivity soon = FlightSearchToResultsTest.box(TripType.ONEWAY);
        new FlightSearchToResultsTest.Tab(soon).route(0, "BUE", "SCL", DateUtils.addDays(DateUtils.today(), 2));
        FlightSearchToResultsTest.search(soon);
        FlightListActivity soonList = FlightSearchToResultsTest.list(shadowOf(soon).getNextStartedActivity());
        booking = booking(soonList, (IBaseFlightAvailability) FlightSearchToResultsTest.results(soonList).getItem(0));
        fill(booking, "Juan Sosa");
        answer(booking, buy(booking, FlightRiskQuestionsActivity.class), 0);
        Activity callCenter = com.ixnerex.ClassicJobs.open(shadowOf(booking).getNextStartedActivity());
        AppRun.until("the call center", () -> texts(callCenter.getWindow().getDecorView()).contains("+54 11 5555-0300"));
        assertEquals(2, backend.store.items("ana@example.com", "reservations").size());

        // C100, C102: the contact signs up and in; the trips list the flight booked in the app by its destination, the
        // reservations by its day and airport.
        try {
            AccountRun.register("ana@example.com", "pasaje-2027");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        CheckoutTestSite.signIn("ana@example.com", "pasaje-2027");
        String day = DateUtils.format(DateUtils.addDays(DateUtils.today(), 40), "yyyy-MM-dd");
        assertEquals(day, backend.store.items("ana@example.com", "reservations").get(0).path("departure_date").asText());
        Activity trips = Robolectric.buildActivity(TripListActivity.class, TripListActivity.getStartIntent(
                box, AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration())).setup().get();
        AppRun.until("the booked flight's trip", () -> texts(trips.getWindow().getDecorView()).contains("Miami"));
        Activity reservations = Robolectric.buildActivity(ReservationListActivity.class, ReservationListActivity.getStartIntent(
                box, AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration())).setup().get();
        // its way out: the booked day, from the booked flight's airport
        AppRun.until("the booked flight's route", () -> texts(reservations.getWindow().getDecorView()).contains(day));
        String listed = texts(reservations.getWindow().getDecorView());
        assertTrue(listed, listed.contains(" EZE ") && !listed.contains(" null "));
        // C102: its row reads its code, cities and the booked way's own departure time; its detail lists its passenger
        // and the booked way's own departure and arrival times.
        reservation = backend.store.items("ana@example.com", "reservations").get(0);
        assertTrue(listed, listed.contains("Flight reservation code " + reservation.path("pnr").asText()) && listed.contains("Buenos Aires → Miami"));
        assertTrue(listed, listed.contains(reservations.getString(R.string.accFlightReservationAirportTime, "EZE", booked.getDepartureTime())));
        android.widget.ListView rows = reservations.findViewById(android.R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation && reservation.path("id").asText()
                    .equals(((com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation) row).getTransactionId())) {
                rows.performItemClick(null, i, i);
            }
        }
        Activity detail = com.ixnerex.ClassicJobs.open(shadowOf(reservations).getNextStartedActivity());
        AppRun.until("the passenger's name", () -> texts(detail.getWindow().getDecorView()).contains("Ana Paz"));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("(EZE)\n" + booked.getDepartureTime()) && shown.contains("(MIA)\n" + booked.getArrivalTime()));
    }

    /** C30: the result's choice offers its fares; the second one (the data's "PLUS") opens the booking form at its price. */
    private Activity booking(FlightListActivity list, IBaseFlightAvailability flight) {
        int requests = backend.classic.log.size();
        FlightListFragment results = fragment(list, FlightListFragment.class);
        results.onSelectedFlightAvailability(flight, 1, null, 0);
        AppRun.until("the fares", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent fares = shadowOf(list).getNextStartedActivity();
        assertEquals(FlightUpsellingActivity.class.getName(), fares.getComponent().getClassName());
        FlightUpsellingActivity fareScreen = Robolectric.buildActivity(FlightUpsellingActivity.class, fares).setup().get();
        FlightUpsellingFragment fare = fragment(fareScreen, FlightUpsellingFragment.class);
        FlightUpsellingResponse offered = (FlightUpsellingResponse) fares.getExtras().get("flightUpsellingExtra");
        assertEquals(3, offered.getItems().size());
        fare.onItemSelected(offered.getItems().get(1));
        AppRun.click(fareScreen.findViewById(R.id.bookButton), "Buy");
        Activity booking = Robolectric.buildActivity(FlightBookingActivity.class, shadowOf(fareScreen).getNextStartedActivity()).setup().get();
        AppRun.until("the form", () -> booking.findViewById(R.id.installmentDefinitionView) != null);
        assertTrue(sent(requests).toString(), sent(requests).stream().anyMatch(r -> r.contains("-PLUS/startcheckout")));
        List<ObjectNode> starts = backend.store.items("flights", "checkouts");
        assertEquals(Math.round(((com.ixnerex.flights.domain.BaseFlightAvailability) flight).getPriceDetail().getTotal() * 1.18), starts.get(starts.size() - 1).path("price").path("total").asLong());
        return booking;
    }

    /** The passenger Ana Paz, a Visa of the given holder added to the vault (no holder: no card), the contact and the card's code. */
    private static void fill(Activity booking, String holder) {
        AppRun.expand(booking.findViewById(R.id.travellers_expandable_view));
        ShadowDialog.reset();
        AppRun.tap(((ViewGroup) booking.findViewById(R.id.travellersList)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        if (shadowOf(booking).peekNextStartedActivity() == null) {
            // Once kept, the passenger is picked from the stored ones.
            pick("Ana Paz");
        } else {
            Intent addTraveller = shadowOf(booking).getNextStartedActivity();
            BookingAddTravellerActivity traveller = Robolectric.buildActivity(BookingAddTravellerActivity.class, addTraveller).setup().get();
            fill(traveller, R.id.firstname, "Ana");
            fill(traveller, R.id.lastname, "Paz");
            shadowOf(traveller).clickMenuItem(R.id.confirm);
            AppRun.until("the traveller back", traveller::isFinishing);
            shadowOf(booking).receiveResult(addTraveller, Activity.RESULT_OK, shadowOf(traveller).getResultIntent());
        }

        ShadowDialog.reset();
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        if (holder != null) {
            AppRun.tap(booking.findViewById(R.id.selectCardRow));
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (holder != null && shadowOf(booking).peekNextStartedActivity() == null) {
            pick("Visa"); // the card added before
        } else if (holder != null) { // none when paid otherwise
            Intent addCard = shadowOf(booking).getNextStartedActivity();
            BookingAddCreditCardActivity card = Robolectric.buildActivity(BookingAddCreditCardActivity.class, addCard).setup().get();
            fill(card, R.id.card_number, "4111111111111111");
            fill(card, R.id.card_owner_fullname, holder);
            ((CheckOutExpirationView) card.findViewById(R.id.expirationView)).setSelection("12", String.valueOf(java.time.Year.now().getValue() + 2));
            shadowOf(card).clickMenuItem(R.id.confirm);
            AppRun.until("the card back", card::isFinishing);
            shadowOf(booking).receiveResult(addCard, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (holder != null) {
            fill(booking, R.id.card_security_code, "123");
        }
        AppRun.expand(booking.findViewById(R.id.contact_expandable_view));
        fill(booking, R.id.email, "ana@example.com");
        fill(booking, R.id.email_confirm, "ana@example.com");
        fill(booking, R.id.phone_country_code, "54");
        fill(booking, R.id.phone_area_code, "11");
        fill(booking, R.id.phone_number, "44445555");
        if (!((android.widget.CheckBox) booking.findViewById(R.id.conditionsCheckbox)).isChecked()) {
            AppRun.tap(booking.findViewById(R.id.conditionsCheckbox));
        }
    }

    /** Picks the row showing the text in the shown picker dialog. */
    private static void pick(String text) {
        View row = AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        View select = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.selectButton);
        if (select != null && select.isShown()) {
            AppRun.tap(select);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** C75: types a discount code and verifies it; whether the form took it (its button then offers to modify it). */
    private boolean discount(Activity booking, String code) {
        TextView button = booking.findViewById(R.id.discountButton);
        TextView message = booking.findViewById(R.id.discountMessage);
        message.setText(null);
        ((TextView) booking.findViewById(R.id.discountCode)).setText(code);
        AppRun.tapInSections(button);
        AppRun.until("the code's answer", () -> message.getText().length() > 0);
        return button.getText().toString().equals(booking.getString(R.string.chkDiscountModify));
    }

    /** Buys: the next screen must be the given one; what opens it. */
    private Intent buy(Activity booking, Class<? extends Activity> next) {
        int requests = backend.classic.log.size();
        ShadowDialog.reset();
        AppRun.tap(booking.findViewById(R.id.purchaseButton));
        AppRun.until("the booking's answer", () -> shadowOf(booking).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(booking.getString(R.string.chkBookingLoadingDialogMessage)));
        Intent opened = shadowOf(booking).getNextStartedActivity();
        assertTrue(sent(requests) + "\n" + texts(booking.getWindow().getDecorView()) + (ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView())), opened != null && opened.getComponent().getClassName().equals(next.getName()));
        // A card goes to the vault first; a deposit sends none.
        assertEquals(sent(requests).toString(), next != FlightCashPaymentThanksActivity.class, sent(requests).stream().anyMatch(r -> r.contains("pbdyy")));
        return opened;
    }

    /** Answers the first risk question with the given option, the other with the first, and hands the booking the result. */
    private static void answer(Activity booking, Intent asked, int option) {
        Activity risk = Robolectric.buildActivity(FlightRiskQuestionsActivity.class, asked).setup().get();
        List<View> groups = new ArrayList<>();
        find(risk.findViewById(R.id.questionsContainer), RadioGroup.class, groups);
        assertEquals(2, groups.size());
        AppRun.tap(((RadioGroup) groups.get(0)).getChildAt(option));
        AppRun.tap(((RadioGroup) groups.get(1)).getChildAt(0));
        AppRun.tap(risk.findViewById(R.id.next));
        AppRun.until("the answers sent", risk::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(risk).getResultCode());
        shadowOf(booking).receiveResult(asked, Activity.RESULT_OK, shadowOf(risk).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> sent(int from) {
        return new ArrayList<>(backend.classic.log.subList(from, backend.classic.log.size()));
    }

    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void find(View view, Class<?> type, List<? super View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static void fill(Activity screen, int id, String text) {
        ((AbstractValidatableEditText<?>) screen.findViewById(id)).setText(text);
    }

    private static String hint(View field) {
        return com.ixnerex.checkout.v1.ui.CheckoutJobsTest.hint(field);
    }

    private static String texts(View view) {
        return com.ixnerex.checkout.v1.ui.CheckoutJobsTest.texts(view);
    }
}
