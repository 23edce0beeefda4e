package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.AppRun;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.checkout.v1.ui.BookingAddCreditCardActivity;
import com.ixnerex.checkout.v1.ui.CheckOutExpirationView;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.booking.CartBookingActivity;
import com.ixnerex.packages.ui.booking.CartBookingThanksActivity;
import com.ixnerex.packages.ui.booking.PackagesBookingErrorActivity;
import com.ixnerex.packages.ui.booking.PackagesBookingPaymentActivity;
import com.ixnerex.packages.ui.booking.PackagesPaymentsRowView;
import com.ixnerex.packages.ui.flights.CartFlightListActivity;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.ui.hotels.CartHotelRoomsListActivity;
import com.ixnerex.packages.ui.risk.PackagesRiskQuestionsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** C60-C62: a package's cart through its hotel, rooms and flights to the booking form (one card, then two), its risk questions and thanks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class PackagesBookingJobsTest {

    @Test
    public void cartThroughItsFlightsToTheBookingAndItsThanks() {
        Backend backend = ProductJobs.start("BUE", "RIO");
        PackageSearch2 search = new PackageSearch2();
        search.setFromId("BUE");
        search.setFromName("Buenos Aires");
        search.setDestinationId("RIO");
        search.setDestinationName("Río de Janeiro");
        search.setExactCheckin(DateUtils.addDays(DateUtils.today(), 30));
        search.setExactCheckout(DateUtils.addDays(DateUtils.today(), 37));
        search.setDistribution("1");
        Activity list = Robolectric.buildActivity(CartListActivity.class,
                CartListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
        ProductJobs.shows(list, "Ipanema Inn");
        AppRun.click(list.getWindow().getDecorView(), "Ipanema Inn");
        Activity detail = next(list, CartHotelDetailActivity.class);
        ProductJobs.shows(detail, "Ipanema Inn, Habitación estándar");
        AppRun.tap(detail.findViewById(R.id.priceboxNextButton));
        Activity rooms = next(detail, CartHotelRoomsListActivity.class);
        ProductJobs.shows(rooms, "Media pensión");
        // C59: a room is chosen by tapping its card: the superior room ($ 147.000 more) prices the package, the standard one
        // chosen again brings its price back.
        AppRun.tap(roomCard(rooms, "Habitación superior"));
        ProductJobs.shows(rooms, "874.100");
        AppRun.tap(roomCard(rooms, "Habitación estándar"));
        ProductJobs.shows(rooms, "727.100");
        // The room's form (posted with its body) changes the cart and its answer's link lists the cart's flights.
        AppRun.tap(rooms.findViewById(R.id.priceboxNextButton));
        Activity flights = next(rooms, CartFlightListActivity.class);
        ProductJobs.shows(flights, "Most convenient flight", "Aerolíneas Argentinas", "EZE", "GIG");
        // C60: more flights list the other airlines' options; another option's outbound alone is refused (its inbound is asked),
        // both legs chosen, its change-flight form changes the cart and the booking opens for the changed cart.
        AppRun.tap(flights.findViewById(R.id.showMoreFlights));
        shadowOf(Looper.getMainLooper()).idle();
        // Each dearer option shows its difference per person: LATAM's fare 8% more ($ 18.968), American's 16% ($ 37.936); the
        // current flight, none.
        ProductJobs.shows(flights, "LATAM Airlines", "+\n$\n18.968\n", "37.936", "No additional cost");
        // The list dragged to its end (as shows() scrolls it) asks no page past its last: no loading covers the rows and Next.
        assertFalse(((com.ixnerex.commons.android.loading.LoadingLayout) flights.findViewById(R.id.loadingLayout)).isLoadingVisible());
        View latam = AppRun.withText(flights.getWindow().getDecorView(), "LATAM Airlines"); // the list scrolled to its row
        while (!(latam instanceof com.ixnerex.flights.ui.FlightRouteOptionsBodyView)) {
            latam = (View) latam.getParent();
        }
        View outbound = ((ViewGroup) latam.findViewById(com.ixnerex.flights.R.id.flightOutboundRouteOptionsView)
                .findViewById(com.ixnerex.flights.R.id.routeOptionsListView)).getChildAt(0);
        AppRun.tap(outbound);
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen option's radio is marked.
        assertTrue(java.util.Arrays.stream(outbound.findViewById(com.ixnerex.flights.R.id.flightRadioButton).getDrawableState())
                .anyMatch(state -> state == android.R.attr.state_checked));
        // Its detail (the blue circle) is a phone's dialog: its title on one line.
        AppRun.tap(outbound.findViewById(com.ixnerex.flights.R.id.routeDetail));
        android.app.Dialog routeDetail = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(1, ((android.widget.TextView) routeDetail.findViewById(com.ixnerex.flights.R.id.flightDetailsTitleLabel)).getLineCount());
        AppRun.tap(routeDetail.findViewById(com.ixnerex.flights.R.id.flightDetailsCloseButton));
        int asked = backend.classic.log.size();
        AppRun.tap(flights.findViewById(R.id.priceboxNextButton));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(flights).peekNextStartedActivity());
        assertEquals(asked, backend.classic.log.size());
        AppRun.tap(((ViewGroup) latam.findViewById(com.ixnerex.flights.R.id.flightInboundRouteOptionsView)
                .findViewById(com.ixnerex.flights.R.id.routeOptionsListView)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(flights.findViewById(R.id.priceboxNextButton));
        Activity booking = next(flights, CartBookingActivity.class);
        assertTrue(backend.classic.log.toString(), backend.classic.log.get(asked).startsWith("POST /shapi/packages/carts/")
                && backend.classic.log.get(asked).contains("flight=1"));
        // C61: the changed cart's booking form: the checkout priced for one traveller with the other airline's fare, and the
        // hotel's tourist tax, paid there.
        String form = ProductJobs.shows(booking, "7 nights in Río de Janeiro", "746.068",
                "Tasa turística de R$ 4 por noche, a pagar en el hotel");
        assertFalse(form, form.contains("727.100"));
        // Its detail row opens the cart's detail: the hotel and the flights.
        String cart = BookingForm.detail(booking, R.id.detailsTitleContainer);
        assertTrue(cart, cart.contains("Ipanema Inn") && cart.contains("GIG"));
        int requests = backend.classic.log.size();
        // An empty form is not sent: the sections ask for their fields.
        AppRun.tap(booking.findViewById(com.ixnerex.checkout.R.id.conditionsCheckbox));
        AppRun.tap(booking.findViewById(com.ixnerex.checkout.R.id.purchaseButton));
        com.ixnerex.checkout.CheckoutTestSite.until("the form's errors", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(backend.classic.log.subList(requests, backend.classic.log.size()).toString(),
                backend.classic.log.subList(requests, backend.classic.log.size()).stream().noneMatch(r -> r.startsWith("POST") && r.contains("bookings/")));
        ShadowDialog.getLatestDialog().dismiss();
        // The passengers' section says that it lacks its fields.
        TextView lacking = booking.findViewById(com.ixnerex.checkout.R.id.travellers_expandable_view)
                .findViewById(com.ixnerex.checkout.R.id.emptyTextView);
        assertTrue(lacking.isShown() && lacking.getText().toString().equals(booking.getString(R.string.chkEmptySections)));

        // The passenger.
        BookingForm.traveller(booking, com.ixnerex.checkout.R.id.travellers_expandable_view, 0, "Ana", "Paz");

        // The card, owned by someone who doesn't travel.
        AppRun.expand(booking.findViewById(com.ixnerex.checkout.R.id.method_of_payment_expandable_view));
        AppRun.tap(booking.findViewById(com.ixnerex.checkout.R.id.selectCardRow));
        Intent addCard = shadowOf(booking).getNextStartedActivity();
        Activity cardScreen = Robolectric.buildActivity(BookingAddCreditCardActivity.class, addCard).setup().get();
        fill(cardScreen, com.ixnerex.checkout.R.id.card_number, "4111111111111111");
        fill(cardScreen, com.ixnerex.checkout.R.id.card_owner_fullname, "Juan Sosa");
        ((CheckOutExpirationView) cardScreen.findViewById(com.ixnerex.checkout.R.id.expirationView)).setSelection("12",
                String.valueOf(java.time.Year.now().getValue() + 2));
        shadowOf(cardScreen).clickMenuItem(com.ixnerex.checkout.R.id.confirm);
        com.ixnerex.checkout.CheckoutTestSite.until("the card back", cardScreen::isFinishing);
        shadowOf(booking).receiveResult(addCard, Activity.RESULT_OK, shadowOf(cardScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.expand(booking.findViewById(com.ixnerex.checkout.R.id.contact_expandable_view));
        contact(booking);
        AppRun.expand(booking.findViewById(com.ixnerex.checkout.R.id.method_of_payment_expandable_view));
        fill(booking, com.ixnerex.checkout.R.id.card_security_code, "123");
        List<View> options = new ArrayList<>();
        rows(booking.findViewById(com.ixnerex.checkout.R.id.installmentDefinitionView), options);
        assertEquals(ProductJobs.texts(booking.getWindow().getDecorView()), 2, options.size());
        AppRun.tapInSections(options.get(1));
        ShadowDialog.reset();
        AppRun.tap(booking.findViewById(com.ixnerex.checkout.R.id.purchaseButton));
        // C62: the card owner travels in no seat: the risk questions come first; answered, the booking reaches its thanks.
        Activity risk = next(booking, PackagesRiskQuestionsActivity.class);
        Intent riskIntent = risk.getIntent();
        ProductJobs.shows(risk, "¿Dónde conoció al titular de la tarjeta?");
        answer(risk);
        com.ixnerex.checkout.CheckoutTestSite.until("the answers sent", risk::isFinishing);
        shadowOf(booking).receiveResult(riskIntent, Activity.RESULT_OK, shadowOf(risk).getResultIntent());
        Activity thanks = next(booking, CartBookingThanksActivity.class);
        String reservation = backend.store.items("ana@example.com", "reservations").get(0).path("id").asText();
        ProductJobs.shows(thanks, reservation, thanks.getString(R.string.pkgState, "Río de Janeiro", "Brasil"));
        assertEquals("PACKAGE", backend.store.items("ana@example.com", "reservations").get(0).path("product").asText());

        // Answers sent again for the booked checkout: the booking's error screen.
        Activity again = Robolectric.buildActivity(PackagesRiskQuestionsActivity.class, riskIntent).setup().get();
        ProductJobs.shows(again, "¿Dónde conoció al titular de la tarjeta?");
        answer(again);
        com.ixnerex.checkout.CheckoutTestSite.until("the answers sent", again::isFinishing);
        // (the first result consumed the started screen's record: the answer reaches the form's fragment as Android hands it)
        ((android.support.v4.app.FragmentActivity) booking).getSupportFragmentManager().getFragments().get(0)
                .onActivityResult(3, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        next(booking, PackagesBookingErrorActivity.class);
        assertEquals(1, backend.store.items("ana@example.com", "reservations").size());

        // C61 with two cards: a new form of the same cart, the flights paid on the traveller's first card, the hotel on
        // her second (the payment screen's card list adds it); the card owner travels, so the booking reaches its thanks.
        Activity split = Robolectric.buildActivity(CartBookingActivity.class, booking.getIntent()).setup().get();
        BookingForm.loaded(split);
        BookingForm.traveller(split, com.ixnerex.checkout.R.id.travellers_expandable_view, 0, "Ana", "Paz");
        AppRun.expand(split.findViewById(com.ixnerex.checkout.R.id.method_of_payment_expandable_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.withText(split.findViewById(R.id.methodOfPaymentRadioGroup), "One payment") != null);
        AppRun.click(split.findViewById(R.id.methodOfPaymentRadioGroup), "Two payments");
        shadowOf(Looper.getMainLooper()).idle();
        List<View> parts = new ArrayList<>();
        find(split.getWindow().getDecorView(), PackagesPaymentsRowView.class, parts);
        assertEquals(2, parts.size());
        pay(split, parts.get(0), "4111111111111111");
        pay(split, parts.get(1), "4012888888881881");
        ProductJobs.shows(split, "XXXXXXXXXXXX1111", "Total with flights: $ 256.068", "XXXXXXXXXXXX1881", "Total with hotel: $ 490.000");
        AppRun.expand(split.findViewById(com.ixnerex.checkout.R.id.contact_expandable_view));
        shadowOf(Looper.getMainLooper()).idle();
        contact(split);
        AppRun.tap(split.findViewById(com.ixnerex.checkout.R.id.conditionsCheckbox));
        ShadowDialog.reset();
        AppRun.tap(split.findViewById(com.ixnerex.checkout.R.id.purchaseButton));
        Activity splitThanks = next(split, CartBookingThanksActivity.class);
        assertEquals(2, backend.store.items("ana@example.com", "reservations").size());
        com.fasterxml.jackson.databind.JsonNode paid = backend.store.items("ana@example.com", "reservations").get(1);
        ProductJobs.shows(splitThanks, paid.path("id").asText());
        assertTrue(paid.toString(), paid.path("payments").get(0).isObject() && paid.path("payments").get(1).isObject());
    }

    private static void contact(Activity booking) {
        fill(booking, com.ixnerex.checkout.R.id.email, "ana@example.com");
        fill(booking, com.ixnerex.checkout.R.id.email_confirm, "ana@example.com");
        fill(booking, com.ixnerex.checkout.R.id.phone_country_code, "54");
        fill(booking, com.ixnerex.checkout.R.id.phone_area_code, "11");
        fill(booking, com.ixnerex.checkout.R.id.phone_number, "44445555");
    }

    /** Pays a part of the split payment with a new card of Ana Paz through its payment screen; back on the form. */
    private static void pay(Activity booking, View part, String number) {
        AppRun.tap(part.findViewById(R.id.paymentPaymentRow));
        Activity payment = next(booking, PackagesBookingPaymentActivity.class);
        com.ixnerex.checkout.CheckoutTestSite.until("the payment's form", () -> payment.findViewById(com.ixnerex.checkout.R.id.selectCardRow) != null
                && payment.findViewById(com.ixnerex.checkout.R.id.selectCardRow).isShown());
        ShadowDialog.reset();
        AppRun.tap(payment.findViewById(com.ixnerex.checkout.R.id.selectCardRow));
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowDialog.getLatestDialog() != null) { // the cards list (of the card added for the other part): a new one
            assertEquals(booking.getString(R.string.addCard), ((android.widget.TextView) ShadowDialog.getLatestDialog()
                    .findViewById(com.ixnerex.checkout.R.id.addCreditCardButton)).getText().toString());
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(com.ixnerex.checkout.R.id.addCreditCardButton));
        }
        Activity cardScreen = next(payment, BookingAddCreditCardActivity.class);
        fill(cardScreen, com.ixnerex.checkout.R.id.card_number, number);
        fill(cardScreen, com.ixnerex.checkout.R.id.card_owner_fullname, "Ana Paz");
        ((CheckOutExpirationView) cardScreen.findViewById(com.ixnerex.checkout.R.id.expirationView)).setSelection("12",
                String.valueOf(java.time.Year.now().getValue() + 2));
        shadowOf(cardScreen).clickMenuItem(com.ixnerex.checkout.R.id.confirm);
        com.ixnerex.checkout.CheckoutTestSite.until("the card back", cardScreen::isFinishing);
        shadowOf(payment).receiveResult(cardScreen.getIntent(), Activity.RESULT_OK, shadowOf(cardScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        fill(payment, com.ixnerex.checkout.R.id.card_security_code, "123");
        List<View> options = new ArrayList<>();
        rows(payment.findViewById(com.ixnerex.checkout.R.id.installmentDefinitionView), options);
        AppRun.tapInSections(options.get(0));
        AppRun.tap(payment.findViewById(R.id.finishButton));
        com.ixnerex.checkout.CheckoutTestSite.until("the payment back", payment::isFinishing);
        shadowOf(booking).receiveResult(payment.getIntent(), Activity.RESULT_OK, shadowOf(payment).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(Activity risk) {
        List<View> groups = new ArrayList<>();
        find(risk.findViewById(com.ixnerex.checkout.R.id.primaryQuestionsContainer), android.widget.RadioGroup.class, groups);
        assertTrue(ProductJobs.texts(risk.getWindow().getDecorView()), groups.size() > 0);
        for (View group : groups) {
            AppRun.tap(((ViewGroup) group).getChildAt(0));
        }
        AppRun.tap(risk.findViewById(com.ixnerex.checkout.R.id.continueButton));
    }

    private static void find(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static void fill(Activity screen, int id, String text) {
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) screen.findViewById(id)).setText(text);
    }

    private static void rows(View view, List<View> out) {
        if (view instanceof AbstractBookingPaymentOptionRowView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The screen that a screen started, once it started one (the app's background work done). */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            android.os.SystemClock.sleep(20);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from + ":\n" + ProductJobs.texts(from.getWindow().getDecorView())
                + (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? "" : ProductJobs.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()))
                + Backend.start().classic.log.subList(Math.max(0, Backend.start().classic.log.size() - 5), Backend.start().classic.log.size()), intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The card of the room that reads the given title. */
    private static View roomCard(Activity rooms, String title) {
        View card = AppRun.withText(rooms.getWindow().getDecorView(), title);
        while (card.getId() != R.id.pkgCardView) {
            card = (View) card.getParent();
        }
        return card;
    }
}
