/*
 * Static helpers that drive a checkout's booking form the way a user would, by tapping its rows
 * and filling its fields under Robolectric. Sub-screens for a traveller or a card are not really
 * launched: the helper reads the form's next started intent, builds that activity from it, fills
 * and confirms it, then returns its result to the form through receiveResult and idles the main
 * looper so the form applies it. The car test calls traveller, card, contactAndInstallments and
 * then buy, in that order; buy returns the screen the form opened, which answerRisk can complete
 * when it is a risk questionnaire.
 */
package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppRun;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;
import com.ixnerex.checkout.v1.ui.BookingAddCreditCardActivity;
import com.ixnerex.checkout.v1.ui.BookingAddTravellerActivity;
import com.ixnerex.checkout.v1.ui.CheckOutExpirationView;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.eva.widget.ExpandableView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Fills the shared booking form (AbstractBookingFragment) of a product's checkout as a user does, through its screens. */
public final class BookingForm {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private BookingForm() {
    }

    /** Waits for the loaded form. */
    static void loaded(Activity booking) {
        // The installment view appears only when the form has loaded its payment data.
        AppRun.until("the booking form", () -> booking.findViewById(R.id.installmentDefinitionView) != null);
    }

    /** Taps the form's detail row: the checkout's detail dialog opens; its texts, read, and the dialog closed. */
    public static String detail(Activity booking, int row) {
        // Clears older dialogs so the wait below sees the one this tap opens.
        ShadowDialog.reset();
        AppRun.tap(booking.findViewById(row));
        AppRun.until("the detail", () -> ShadowDialog.getLatestDialog() != null);
        String shown = ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        return shown;
    }

    /**
     * The traveller row at index opens the traveller screen (through the selection dialog's add button once the form
     * knows a traveller); the named traveller goes back to the form.
     */
    static void traveller(Activity booking, int expandable, int index, String first, String last) {
        AppRun.expand(booking.findViewById(expandable));
        ViewGroup travellers = booking.findViewById(R.id.travellersList);
        AppRun.tap(travellers.getChildAt(index));
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity means the tap opened the selection dialog, shown once a traveller is
        // already known, so its add button is used instead.
        if (shadowOf(booking).peekNextStartedActivity() == null) {
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.addPassengerLabel));
        }
        // Consumes the started intent so a later lookup doesn't see it again.
        Intent add = shadowOf(booking).getNextStartedActivity();
        assertEquals(BookingAddTravellerActivity.class.getName(), add.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(BookingAddTravellerActivity.class, add).setup().get();
        fill(screen, R.id.firstname, first);
        fill(screen, R.id.lastname, last);
        shadowOf(screen).clickMenuItem(R.id.confirm);
        AppRun.until("the traveller back", screen::isFinishing);
        // Hands the confirmed screen's result back to the form; without the idle that follows, the
        // form would not have applied it yet.
        shadowOf(booking).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a valid Visa card of the given owner through the card screen (through the cards dialog's add button once the app keeps one). */
    static void card(Activity booking, String owner) {
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        AppRun.tap(booking.findViewById(R.id.selectCardRow));
        shadowOf(Looper.getMainLooper()).idle();
        // As with travellers, a dialog appears instead of the card screen once a card is kept, so
        // the add button there opens the screen.
        if (shadowOf(booking).peekNextStartedActivity() == null) {
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.addCreditCardButton));
        }
        Intent add = shadowOf(booking).getNextStartedActivity();
        assertEquals(BookingAddCreditCardActivity.class.getName(), add.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(BookingAddCreditCardActivity.class, add).setup().get();
        fill(screen, R.id.card_number, "4111111111111111");
        fill(screen, R.id.card_owner_fullname, owner);
        ((CheckOutExpirationView) screen.findViewById(R.id.expirationView)).setSelection("12",
                String.valueOf(java.time.Year.now().getValue() + 2));
        shadowOf(screen).clickMenuItem(R.id.confirm);
        AppRun.until("the card back", screen::isFinishing);
        shadowOf(booking).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contact (its section opened), then the card's code and the installments option at index (of the added card's options). */
    static void contactAndInstallments(Activity booking, String email, int option) {
        AppRun.expand(booking.findViewById(R.id.contact_expandable_view));
        fill(booking, R.id.email, email);
        fill(booking, R.id.email_confirm, email);
        fill(booking, R.id.phone_country_code, "54");
        fill(booking, R.id.phone_area_code, "11");
        fill(booking, R.id.phone_number, "44445555");
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        fill(booking, R.id.card_security_code, "123");
        List<View> options = new ArrayList<>();
        // rows collects the payment option rows depth-first in layout order; option indexes that
        // list and throws if it is out of range.
        rows(booking.findViewById(R.id.installmentDefinitionView), options);
        AppRun.tapInSections(options.get(option));
    }

    /** Accepts the conditions and buys; the next screen the form opened. */
    static Intent buy(Activity booking) {
        View conditions = booking.findViewById(R.id.conditionsCheckbox);
        // Tapping toggles the box, so it is tapped only when unchecked; a second tap would clear
        // it.
        if (!((android.widget.CheckBox) conditions).isChecked()) {
            AppRun.tap(conditions);
        }
        // Clears any earlier dialog so the wait below reacts only to this purchase.
        ShadowDialog.reset();
        AppRun.tap(booking.findViewById(R.id.purchaseButton));
        // Done once another screen has been started, or once a showing dialog is not the loading
        // one (an error or notice).
        AppRun.until("the booking's answer", () -> shadowOf(booking).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(booking.getString(R.string.chkBookingLoadingDialogMessage)));
        // On failure the message is the dialog's texts, or the form's when no dialog is shown, so
        // the reason for the refused purchase is visible.
        assertTrue(ShadowDialog.getLatestDialog() == null ? ProductJobs.texts(booking.getWindow().getDecorView())
                : ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()),
                shadowOf(booking).peekNextStartedActivity() != null);
        return shadowOf(booking).getNextStartedActivity();
    }

    /** Answers every risk question with its first answer (and the billing city where asked) and sends them. */
    static void answerRisk(Activity risk) {
        ViewGroup questions = risk.findViewById(R.id.questionsContainer);
        List<android.widget.RadioGroup> groups = new ArrayList<>();
        radioGroups(questions, groups);
        // Fails with the container's texts when no question group was found.
        assertTrue(ProductJobs.texts(questions), groups.size() > 0);
        for (android.widget.RadioGroup question : groups) {
            AppRun.tap(question.getChildAt(0));
        }
        // The city and postal code fields exist only for some questionnaires, so they are filled
        // only when present.
        if (risk.findViewById(R.id.city) != null) {
            fill(risk, R.id.city, "Buenos Aires");
            fill(risk, R.id.postal_code, "1425");
        }
        AppRun.tap(risk.findViewById(R.id.next));
        AppRun.until("the answers sent", risk::isFinishing);
        // Only a finish with RESULT_OK means the answers were accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(risk).getResultCode());
    }

    /**
     * The id must name an AbstractValidatableEditText; any other view type fails with a
     * ClassCastException.
     */
    public static void fill(Activity screen, int id, String text) {
        ((AbstractValidatableEditText<?>) screen.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search that stops at a matching row without searching inside it; a null view or
     * any other non-group view adds nothing.
     */
    public static void rows(View view, List<View> out) {
        if (view instanceof AbstractBookingPaymentOptionRowView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Same walk as rows, collecting RadioGroups in layout order, the order answerRisk answers them
     * in.
     */
    public static void radioGroups(View view, List<android.widget.RadioGroup> out) {
        if (view instanceof android.widget.RadioGroup) {
            out.add((android.widget.RadioGroup) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                radioGroups(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
