package com.ixnerex.hotels;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnerex.checkout.v1.ui.CheckoutJobsTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.checkout.v1.ui.BookingAddCreditCardActivity;
import com.ixnerex.checkout.v1.ui.BookingAddTravellerActivity;
import com.ixnerex.checkout.v1.ui.CheckOutExpirationView;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingRecoveryActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingThanksActivity;
import com.ixnerex.hotels.ui.booking.HotelsBookingErrorActivity;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.hotels.ui.risk.HotelRiskQuestionsActivity;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * C44-C46, C75: a hotel's booking form filled to its outcome: a card owner who is no guest answers the risk questions
 * (an answer the backend refuses ends on the error screen, an accepted one on the thanks with the reservation kept, its
 * discount code taken off), the same stay booked again by the same contact is stopped by the duplicate check, and a
 * refused card at a hotel that takes payment there recovers by paying at the hotel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class HotelBookingJobsTest {

    private static final String EMAIL = "ana@example.com";
    private Backend backend;

    @Test
    public void bookingToItsOutcome() {
        backend = Backend.start();
        ClassicJobs.configuration();

        // The card owner isn't a guest: risk questions; "I don't know them" is refused, the booking ends on the error screen.
        HotelBookingActivity booking = form("310004");
        // The stay's price row names its nights and rooms; the nightly price's row has its label (under the price details' header).
        AppRun.expand(booking.findViewById(R.id.hotel_details_expandable_view));
        String priced = texts(booking.getWindow().getDecorView());
        assertTrue(priced, priced.contains("3 nights, 1 room") && priced.contains("Price per night, taxes included\n"));
        booking = fill(booking, false);
        Intent outcome = answer(booking, next(booking, HotelRiskQuestionsActivity.class), 2);
        assertEquals(HotelsBookingErrorActivity.class.getName(), outcome.getComponent().getClassName());
        assertTrue(booking.isFinishing());
        assertTrue(backend.store.items(EMAIL, "reservations").isEmpty());

        // Answered "Family", the booking goes on to its thanks with the request's number; the reservation is kept.
        booking = fill(form("310004"), true);
        Intent thanks = answer(booking, next(booking, HotelRiskQuestionsActivity.class), 0);
        assertEquals(HotelBookingThanksActivity.class.getName(), thanks.getComponent().getClassName());
        Activity thanksScreen = Robolectric.buildActivity(HotelBookingThanksActivity.class, thanks).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.store.items(EMAIL, "reservations").size());
        com.fasterxml.jackson.databind.JsonNode reservation = backend.store.items(EMAIL, "reservations").get(0);
        assertEquals("310004", reservation.path("hotel_id").asText());
        assertEquals("Ana Paz", reservation.path("holder").asText());
        String shown = texts(thanksScreen.getWindow().getDecorView());
        assertTrue(shown, shown.contains(reservation.path("id").asText()) && shown.contains("Price per night, taxes included\n"));
        assertEquals("HOTEL15", reservation.path("coupon").asText());
        assertEquals(293250 - 43987, reservation.path("total").asLong());

        // The same stay for the same contact again: the duplicate check stops it before any question.
        booking = fill(form("310004"), false);
        CheckoutTestSite.until("the duplicate warning", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Duplicate reservation"));
        assertNull(shadowOf(booking).peekNextStartedActivity());
        assertEquals(1, backend.store.items(EMAIL, "reservations").size());

        // C44's recovery: Pousada Santa Teresa takes payment at the hotel, so the refused card is offered that instead;
        // confirmed, the stay is booked without the card and ends on its thanks. Its form tells the city tax paid there.
        booking = form("310003");
        assertTrue(texts(booking.getWindow().getDecorView()), texts(booking.getWindow().getDecorView()).contains("City tax of R$ 5 per night"));
        booking = fill(booking, false);
        Intent recovery = answer(booking, next(booking, HotelRiskQuestionsActivity.class), 2);
        assertEquals(HotelBookingRecoveryActivity.class.getName(), recovery.getComponent().getClassName());
        Activity recover = Robolectric.buildActivity(HotelBookingRecoveryActivity.class, recovery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("To pay at the hotel", ((android.widget.TextView) recover.findViewById(R.id.messageAtHotel)).getText().toString());
        com.ixnerex.AppRun.click(recover.findViewById(R.id.recoveryBookingConfirm), "Confirm");
        CheckoutTestSite.until("the recovered booking", recover::isFinishing);
        thanks = shadowOf(recover).getNextStartedActivity();
        assertEquals(HotelBookingThanksActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals(2, backend.store.items(EMAIL, "reservations").size());
        reservation = backend.store.items(EMAIL, "reservations").get(1);
        assertEquals("310003", reservation.path("hotel_id").asText());
        assertEquals("AT_DESTINATION", reservation.path("payment").asText());
        thanksScreen = Robolectric.buildActivity(HotelBookingThanksActivity.class, thanks).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(thanksScreen.getWindow().getDecorView());
        assertTrue(shown, shown.contains(reservation.path("id").asText()));
    }

    /** The booking form of a Rio hotel's stay (3 nights, 2 adults), through its detail's buy button. */
    private HotelBookingActivity form(String hotel) {
        HotelDetailsActivity details = HotelUserJobsTest.detail(hotel);
        View shown = details.getWindow().getDecorView();
        AppRun.tap(shown.findViewById(R.id.priceBoxButton));
        HotelBookingActivity booking = Robolectric.buildActivity(HotelBookingActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        CheckoutTestSite.until("the booking form", () -> booking.findViewById(R.id.installmentDefinitionView) != null
                && booking.findViewById(R.id.travellersList) != null);
        return booking;
    }

    /** C75: the form's discount code: an unknown code is refused, the site's hotel coupon is taken and booked with. */
    private void discount(HotelBookingActivity booking) {
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView message = booking.findViewById(R.id.discountMessage);
        for (String code : new String[]{"NOPE", "HOTEL15"}) {
            int asked = backend.classic.log.size();
            ((android.widget.EditText) booking.findViewById(R.id.discountCode)).setText(code);
            AppRun.tap(booking.findViewById(R.id.discountButton));
            CheckoutTestSite.until("the code checked", () -> backend.classic.log.subList(asked, backend.classic.log.size()).toString()
                    .contains("mapi-coupons/" + code) && !booking.findViewById(R.id.discountProgress).isShown());
            // The unknown code is refused with the coupon error's message; the coupon takes 15% of the 293.250 stay.
            assertEquals(code.equals("HOTEL15") ? booking.getString(R.string.chkValidCodeMessage, "$ 43.987")
                    : booking.getString(R.string.chkDefaultCouponErrorMessage), message.getText().toString());
        }
    }

    /** Fills the guest (Ana Paz; the one kept by an earlier booking is picked), the card, the contact (a discount code), and buys. */
    private HotelBookingActivity fill(HotelBookingActivity booking, boolean discount) {
        AppRun.expand(booking.findViewById(R.id.travellers_expandable_view));
        ViewGroup guests = booking.findViewById(R.id.travellersList);
        AppRun.tap(guests.getChildAt(0));
        Intent addGuest = shadowOf(booking).getNextStartedActivity();
        if (addGuest == null) { // the guest kept by an earlier booking is offered: picked
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog offered = ShadowDialog.getLatestDialog();
            android.widget.ListView saved = offered.findViewById(R.id.travellersList);
            saved.performItemClick(null, saved.getHeaderViewsCount(), 0);
            AppRun.tap(offered.findViewById(R.id.selectButton));
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            guest(booking, addGuest);
        }
        card(booking);
        if (discount) {
            discount(booking);
        }
        ShadowDialog.reset();
        AppRun.tap(booking.findViewById(R.id.conditionsCheckbox));
        AppRun.tap(booking.findViewById(R.id.purchaseButton));
        return booking;
    }

    private static void guest(HotelBookingActivity booking, Intent addGuest) {
        BookingAddTravellerActivity guest = Robolectric.buildActivity(BookingAddTravellerActivity.class, addGuest).setup().get();
        type(guest, R.id.firstname, "Ana");
        type(guest, R.id.lastname, "Paz");
        shadowOf(guest).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the guest back", guest::isFinishing);
        shadowOf(booking).receiveResult(addGuest, Activity.RESULT_OK, shadowOf(guest).getResultIntent());
    }

    /** Juan Sosa's Visa (added once, then the form offers it), the contact, one payment. */
    private static void card(HotelBookingActivity booking) {
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        shadowOf(Looper.getMainLooper()).idle();
        if (!texts(booking.getWindow().getDecorView()).contains("1111")) {
            addCard(booking);
        }
        AppRun.expand(booking.findViewById(R.id.contact_expandable_view));
        assertEquals(booking.getString(R.string.chkEmail), com.ixnerex.checkout.v1.ui.CheckoutJobsTest.hint(booking.findViewById(R.id.email)));
        type(booking, R.id.email, EMAIL);
        type(booking, R.id.email_confirm, EMAIL);
        type(booking, R.id.phone_country_code, "54");
        type(booking, R.id.phone_area_code, "11");
        type(booking, R.id.phone_number, "44445555");
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        type(booking, R.id.card_security_code, "123");
        List<View> options = new ArrayList<>();
        find(booking.findViewById(R.id.installmentDefinitionView), AbstractBookingPaymentOptionRowView.class, options);
        AppRun.tapInSections(options.get(0));
    }

    private static void addCard(HotelBookingActivity booking) {
        AppRun.tap(booking.findViewById(R.id.selectCardRow));
        Intent addCard = shadowOf(booking).getNextStartedActivity();
        if (addCard == null) { // the card added for an earlier booking is offered: picked
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.ListView stored = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
            stored.performItemClick(null, stored.getHeaderViewsCount(), 0);
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        BookingAddCreditCardActivity card = Robolectric.buildActivity(BookingAddCreditCardActivity.class, addCard).setup().get();
        type(card, R.id.card_number, "4111111111111111");
        type(card, R.id.card_owner_fullname, "Juan Sosa");
        ((CheckOutExpirationView) card.findViewById(R.id.expirationView)).setSelection("12",
                String.valueOf(java.time.Year.now().getValue() + 2));
        shadowOf(card).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the card back", card::isFinishing);
        shadowOf(booking).receiveResult(addCard, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(HotelBookingActivity booking, Class<? extends Activity> screen) {
        CheckoutTestSite.until("the booking's answer", () -> shadowOf(booking).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(booking.getString(R.string.chkBookingLoadingDialogMessage)));
        Intent next = shadowOf(booking).getNextStartedActivity();
        assertTrue(texts(ShadowDialog.getLatestDialog() == null ? booking.getWindow().getDecorView()
                : ShadowDialog.getLatestDialog().getWindow().getDecorView()), next != null && screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Picks the given answer of each risk question and sends them; what the booking opens then. */
    private static Intent answer(HotelBookingActivity booking, Intent asked, int choice) {
        Activity risk = Robolectric.buildActivity(HotelRiskQuestionsActivity.class, asked).setup().get();
        List<View> questions = new ArrayList<>();
        find(risk.findViewById(R.id.questionsContainer), RadioGroup.class, questions);
        assertTrue(questions.size() > 0);
        for (View question : questions) {
            AppRun.tap(((RadioGroup) question).getChildAt(choice));
        }
        AppRun.tap(risk.findViewById(R.id.next));
        CheckoutTestSite.until("the answers sent", risk::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(risk).getResultCode());
        shadowOf(booking).receiveResult(asked, Activity.RESULT_OK, shadowOf(risk).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(booking).getNextStartedActivity();
    }

    private static void type(Activity screen, int id, String text) {
        ((AbstractValidatableEditText<?>) screen.findViewById(id)).setText(text);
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
}
