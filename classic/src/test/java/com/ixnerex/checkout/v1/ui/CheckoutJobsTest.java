package com.ixnerex.checkout.v1.ui;

import com.ixnerex.AppRun;
import static com.ixnerex.products.BookingForm.fill;
import static com.ixnerex.products.BookingForm.radioGroups;
import static com.ixnerex.products.BookingForm.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.robolectric.shadows.ShadowDialog;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.booking.CarBookingActivity;
import com.ixnerex.cars.usecase.CarAvailabilitiesUseCase;
import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.FlightPolicy;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.ui.policies.ChangeAndCancelPolicyInfo;
import com.ixnerex.commons.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** C75-C79, C54-C55: the shared booking form through a car booking to its thanks, what it opens, and the checkout API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class CheckoutJobsTest {

    private Backend backend;
    private FragmentActivity host;

    /** One test: the app holds one Application a process (its static registries), so the jobs run in turn. */
    @Test
    public void checkout() throws Exception {
        backend = CheckoutTestSite.onSite("AR");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        changeAndCancelPolicies();
        checkoutApiForOtherModules();
        bookingForm();
    }

    /**
     * C75, C54-C55: the shared booking form through a car rental's booking: it loads the checkout's lists and refuses an
     * empty form; filled (driver, C76's added card, contact, installments) it books through the card vault, the card
     * owner who doesn't drive answers the risk questions, and the booking reaches its thanks. On MX it asks for an invoice.
     */
    private void bookingForm() {
        CarSearch search = new CarSearch();
        search.setSearchType(CarSearchType.NORMAL_SEARCH);
        search.setPickUpIataType(CarIataCodeType.AIRPORT);
        search.setPickUpIataCode("MIA"); // one way: picked up in Miami, dropped off in New York
        search.setPickUpName("Miami");
        search.setPickUpCountryId("US");
        search.setDifferentDropOffLocationEnabled(true);
        search.setDropOffIataType(CarIataCodeType.AIRPORT);
        search.setDropOffIataCode("JFK");
        search.setDropOffName("Nueva York");
        search.setDropOffCountryId("US");
        search.setPickUpDate(DateUtils.addDays(DateUtils.today(), 10));
        search.setDropOffDate(DateUtils.addDays(DateUtils.today(), 14));
        CarAvailabilitiesUseCase list = new CarAvailabilitiesUseCase();
        list.setCarSearch(search);
        list.run();
        CarCategoryGroup group = list.getAllCarsGroupedByCategory().get(0);
        CarBookingActivity.start(host, search, group, group.getSubItems().get(0), false, false, null);
        android.app.Activity booking = ClassicJobs.open(shadowOf(host).getNextStartedActivity());
        CheckoutTestSite.until("the form", () -> booking.findViewById(R.id.installmentDefinitionView) != null);
        // C54: its detail row opens the rental's detail: the car's category.
        String detail = com.ixnerex.products.BookingForm.detail(booking, R.id.frmCardDetail);
        assertTrue(detail, detail.contains(group.getDescription()));
        int requests = backend.classic.log.size();

        // C54: the office rents the car alone or with an extra of its own, each at its price; the GPS is added.
        android.view.ViewGroup section = booking.findViewById(R.id.additional_data_expandable_view);
        assertEquals(2, section.getChildCount()); // one header, one contents
        AppRun.expand(section);
        com.ixnerex.commons.ui.images.NoScrollableListView<?> extras = booking.findViewById(R.id.additionals);
        assertEquals(3, extras.getCount());
        for (int i = 0; i < extras.getCount(); i++) {
            if (texts(extras.getItemView(i)).contains("GPS")) {
                AppRun.tap(extras.getItemView(i));
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<com.fasterxml.jackson.databind.node.ObjectNode> started = backend.store.items("products", "product-checkouts");
        com.fasterxml.jackson.databind.JsonNode offered = started.get(started.size() - 1);
        long withGps = offered.path("totals").path(offered.path("item").asText() + "-GPS").asLong();
        assertTrue(offered.toString(), withGps > offered.path("total").asLong());
        String shownTotal = java.text.NumberFormat.getIntegerInstance(new java.util.Locale("es", "AR")).format(withGps);
        assertTrue(texts(booking.getWindow().getDecorView()), texts(booking.getWindow().getDecorView()).contains(shownTotal));

        // An empty form is not sent: the sections ask for their fields.
        AppRun.tap(booking.findViewById(R.id.conditionsCheckbox));
        AppRun.tap(booking.findViewById(R.id.purchaseButton));
        CheckoutTestSite.until("the form's errors", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(backend.classic.log.subList(requests, backend.classic.log.size()).toString(),
                backend.classic.log.subList(requests, backend.classic.log.size()).stream().noneMatch(r -> r.startsWith("PATCH") || r.contains("pbdyy")));

        // The form read the checkout's own lists for the site: countries, document types, card rates, banks.
        String asked = backend.classic.log.toString();
        for (String call : new String[]{"mapi-cross/travellerskit/countries", "mapi-cross/document-types",
                "fulfillment/checkout/rate-description", "mapi-cross/banks"}) {
            assertTrue(call, asked.contains(call));
        }

        // C77: the driver's row opens the traveller form; a traveller without a last name is refused, a full one goes back.
        AppRun.expand(booking.findViewById(R.id.driver_expandable_view));
        ViewGroup drivers = booking.findViewById(R.id.travellersList);
        AppRun.tap(drivers.getChildAt(0));
        Intent addTraveller = shadowOf(booking).getNextStartedActivity();
        assertEquals(BookingAddTravellerActivity.class.getName(), addTraveller.getComponent().getClassName());
        BookingAddTravellerActivity travellerScreen = Robolectric.buildActivity(BookingAddTravellerActivity.class, addTraveller)
                .setup().get();
        View form = travellerScreen.getWindow().getDecorView();
        // The site asks the driver's names only: they read their words, the fields it doesn't ask for don't show.
        assertEquals(travellerScreen.getString(R.string.chkFirstName), hint(form.findViewById(R.id.firstname)));
        assertTrue(form.findViewById(R.id.lastname).isShown() && !form.findViewById(R.id.nationality).isShown()
                && !form.findViewById(R.id.gender).isShown() && !form.findViewById(R.id.birthday).isShown());
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) form.findViewById(R.id.firstname)).setText("Ana");
        shadowOf(travellerScreen).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!travellerScreen.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) form.findViewById(R.id.lastname)).setText("Paz");
        shadowOf(travellerScreen).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the traveller back", travellerScreen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(travellerScreen).getResultCode());
        ITraveller traveller = (ITraveller) shadowOf(travellerScreen).getResultIntent().getSerializableExtra("selectedTraveller");
        assertEquals("Paz", traveller.getLastName());
        shadowOf(booking).receiveResult(addTraveller, android.app.Activity.RESULT_OK, shadowOf(travellerScreen).getResultIntent());

        // C76: the card row opens the card form (with the checkout's card rules); a number of another brand than the
        // chosen card (a Mastercard's under the preselected Visa) is refused, so is an expired card; a valid one goes back.
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        AppRun.tap(booking.findViewById(R.id.selectCardRow));
        Intent addCard = shadowOf(booking).getNextStartedActivity();
        assertEquals(BookingAddCreditCardActivity.class.getName(), addCard.getComponent().getClassName());
        BookingAddCreditCardActivity cardScreen = Robolectric.buildActivity(BookingAddCreditCardActivity.class, addCard).setup().get();
        View card = cardScreen.getWindow().getDecorView();
        // The card form asks no owner document nor gender: those don't show; the number, the bank and the expiry read their words.
        assertTrue(card.findViewById(R.id.bank).isShown() && !card.findViewById(R.id.document_number).isShown()
                && !card.findViewById(R.id.card_gender).isShown() && texts(card).contains(cardScreen.getString(R.string.chkCardExpiration)));
        assertEquals(cardScreen.getString(R.string.chkCardNumber), hint(card.findViewById(R.id.card_number)));
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) card.findViewById(R.id.card_number)).setText("5555555555554444");
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) card.findViewById(R.id.card_owner_fullname)).setText("Juan Sosa");
        CheckOutExpirationView expiration = card.findViewById(R.id.expirationView);
        int year = java.time.Year.now().getValue();
        expiration.setSelection("12", String.valueOf(year + 2));
        ShadowDialog.reset();
        shadowOf(cardScreen).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the other brand's refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(!cardScreen.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) card.findViewById(R.id.card_number)).setText("4111111111111111");
        expiration.setSelection(java.time.YearMonth.now().getMonthValue() == 1 ? "12" : "01", String.valueOf(
                java.time.YearMonth.now().getMonthValue() == 1 ? year - 1 : year));
        ShadowDialog.reset();
        shadowOf(cardScreen).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the expired card's refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(!cardScreen.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        expiration.setSelection("12", String.valueOf(year + 2));
        shadowOf(cardScreen).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the card back", cardScreen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(cardScreen).getResultCode());
        // C110: the card screen kept the card in the account through AccountApi's store-card use case.
        assertTrue(com.ixnerex.account.api.AccountApi.get().getDespegarUserManager().getCurrentUser().getCreditCards()
                .stream().anyMatch(c -> "1111".equals(c.getLastDigits())));
        shadowOf(booking).receiveResult(addCard, android.app.Activity.RESULT_OK, shadowOf(cardScreen).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(booking.getWindow().getDecorView()), texts(booking.getWindow().getDecorView()).contains("1111"));

        // C54: with the contact and the card's code the car booking goes through the card vault to its thanks.
        AppRun.expand(booking.findViewById(R.id.contact_expandable_view));
        fill(booking, R.id.email, "ana@example.com");
        fill(booking, R.id.email_confirm, "ana@example.com");
        fill(booking, R.id.phone_country_code, "54");
        fill(booking, R.id.phone_area_code, "11");
        fill(booking, R.id.phone_number, "44445555");
        AppRun.expand(booking.findViewById(R.id.method_of_payment_expandable_view));
        fill(booking, R.id.card_security_code, "123");
        List<View> options = new ArrayList<>();
        rows(booking.findViewById(R.id.installmentDefinitionView), options);
        assertEquals(2, options.size()); // the added Visa's: one payment or three installments
        AppRun.tapInSections(options.get(1));
        ShadowDialog.reset();
        requests = backend.classic.log.size();
        AppRun.tap(booking.findViewById(R.id.purchaseButton));
        CheckoutTestSite.until("the thanks", () -> shadowOf(booking).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(booking.getString(R.string.chkBookingLoadingDialogMessage)));
        List<String> sent = backend.classic.log.subList(requests, backend.classic.log.size());
        assertTrue(sent + "\n" + texts(ShadowDialog.getLatestDialog() == null ? booking.getWindow().getDecorView()
                : ShadowDialog.getLatestDialog().getWindow().getDecorView()), shadowOf(booking).peekNextStartedActivity() != null);
        assertTrue(sent.toString(), sent.toString().contains("pbdyy") && sent.toString().contains("PATCH"));
        // C55: a card owner who doesn't drive is asked the risk questions first; answered, the booking goes on.
        Intent risk = shadowOf(booking).getNextStartedActivity();
        assertEquals(com.ixnerex.cars.ui.risk.CarRiskQuestionsActivity.class.getName(), risk.getComponent().getClassName());
        android.app.Activity riskScreen = Robolectric.buildActivity(com.ixnerex.cars.ui.risk.CarRiskQuestionsActivity.class, risk).setup().get();
        ViewGroup questions = riskScreen.findViewById(R.id.questionsContainer);
        List<android.widget.RadioGroup> groups = new ArrayList<>();
        radioGroups(questions, groups);
        assertTrue(texts(questions), groups.size() > 0);
        for (android.widget.RadioGroup question : groups) {
            AppRun.tap(question.getChildAt(0));
        }
        // The risk's billing address asks a city and a postal code only.
        assertTrue(riskScreen.findViewById(R.id.postal_code).isShown() && !riskScreen.findViewById(R.id.country).isShown()
                && !riskScreen.findViewById(R.id.street).isShown());
        assertEquals(riskScreen.getString(R.string.chkAddressCity), hint(riskScreen.findViewById(R.id.city)));
        fill(riskScreen, R.id.city, "Buenos Aires");
        fill(riskScreen, R.id.postal_code, "1425");
        AppRun.tap(riskScreen.findViewById(R.id.next));
        CheckoutTestSite.until("the answers sent", riskScreen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(riskScreen).getResultCode());
        shadowOf(booking).receiveResult(risk, android.app.Activity.RESULT_OK, shadowOf(riskScreen).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent thanks = shadowOf(booking).getNextStartedActivity();
        assertEquals(com.ixnerex.cars.ui.booking.CarBookingThanksActivity.class.getName(), thanks.getComponent().getClassName());
        android.app.Activity thanksScreen = Robolectric.buildActivity(com.ixnerex.cars.ui.booking.CarBookingThanksActivity.class, thanks).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String reservation = backend.store.items("ana@example.com", "reservations").get(0).path("id").asText();
        assertTrue(texts(thanksScreen.getWindow().getDecorView()), texts(thanksScreen.getWindow().getDecorView()).contains(reservation));
        // Its next steps say what the counter asks for, with the added extra.
        assertTrue(texts(thanksScreen.getWindow().getDecorView()), texts(thanksScreen.getWindow().getDecorView())
                .contains(" counter in Miami on ") && texts(thanksScreen.getWindow().getDecorView()).contains("Your GPS will be ready there."));
        // C55: the one-way rental's thanks shows its pick-up office in Miami and its drop-off office in New York.
        String offices = texts(thanksScreen.getWindow().getDecorView());
        assertTrue(offices, offices.contains(thanksScreen.getString(R.string.carDropOffOffice)) && offices.contains(", Miami")
                && offices.contains(", Nueva York") && !offices.contains(thanksScreen.getString(R.string.carPickUpAndDropOffOffice)));
        assertEquals("VI-3", backend.store.items("ana@example.com", "reservations").get(0).path("installment").path("payment_id").asText());
        // C54: the kept booking carries the added GPS and its price.
        assertEquals(withGps, backend.store.items("ana@example.com", "reservations").get(0).path("total").asLong());
        assertEquals("GPS", backend.store.items("ana@example.com", "reservations").get(0).path("extras").path(0).path("code").asText());

        // C77: signed in as a user registered through the app who keeps a traveller, a booking's driver is a new one,
        // added from the stored travellers' list; the form shows her and the account keeps her.
        try {
            backend.store.add(com.ixnerex.account.AccountRun.register("jluna@example.com", "luna-2027"), "passengers",
                    com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode().put("first_name", "Bruno").put("last_name", "Sosa"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        com.ixnerex.account.AccountRun.signIn("jluna@example.com", "luna-2027");
        CarBookingActivity.start(host, search, group, group.getSubItems().get(0), false, false, null);
        android.app.Activity second = ClassicJobs.open(shadowOf(host).getNextStartedActivity());
        CheckoutTestSite.until("the second form", () -> second.findViewById(R.id.installmentDefinitionView) != null);
        AppRun.expand(second.findViewById(R.id.driver_expandable_view));
        ShadowDialog.reset();
        AppRun.tap(((ViewGroup) second.findViewById(R.id.travellersList)).getChildAt(0));
        CheckoutTestSite.until("the stored travellers", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(second.getString(R.string.mui2EditProfile), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.editButton));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.addPassengerLabel));
        Intent addDriver = shadowOf(second).getNextStartedActivity();
        android.app.Activity driverScreen = ClassicJobs.open(addDriver);
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) driverScreen.findViewById(R.id.firstname)).setText("Julieta");
        ((com.ixnerex.core.ui.validatable.AbstractValidatableEditText<?>) driverScreen.findViewById(R.id.lastname)).setText("Luna");
        shadowOf(driverScreen).clickMenuItem(R.id.confirm);
        CheckoutTestSite.until("the driver back", driverScreen::isFinishing);
        shadowOf(second).receiveResult(addDriver, android.app.Activity.RESULT_OK, shadowOf(driverScreen).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(second.getWindow().getDecorView()), texts(second.getWindow().getDecorView()).contains("Julieta Luna"));
        assertTrue(com.ixnerex.account.api.AccountApi.get().getDespegarUserManager().getCurrentUser().getTravellers()
                .stream().anyMatch(t -> "Luna".equals(t.getLastName())));

        // C75: on MX the form asks for an invoice: a person is offered the RFC box, the fields the form doesn't ask
        // for (identification, municipal registration) never show; a company gets its labelled name and RFC fields.
        com.ixnerex.AppLibApplication.get().changeSite("MX");
        com.ixnerex.AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        CarBookingActivity.start(host, search, group, group.getSubItems().get(0), false, false, null);
        android.app.Activity mx = ClassicJobs.open(shadowOf(host).getNextStartedActivity());
        CheckoutTestSite.until("the invoice", () -> mx.findViewById(R.id.noRfcCheckbox) != null);
        AppRun.expand(mx.findViewById(R.id.method_of_payment_expandable_view));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(mx.findViewById(R.id.noRfcCheckbox).isShown());
        for (int id : new int[]{R.id.identification, R.id.townRegistration, R.id.cardHolderName, R.id.fiscalId}) {
            assertTrue(mx.getResources().getResourceEntryName(id), !mx.findViewById(id).isShown());
        }
        ((com.ixnerex.core.ui.validatable.ValidatableSpinner<?>) mx.findViewById(R.id.fiscalStatusSpinner)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(mx.findViewById(R.id.cardHolderName).isShown() && mx.findViewById(R.id.fiscalId).isShown());
        assertEquals(mx.getString(R.string.chkInvoiceCardHolderName),
                ((TextView) mx.findViewById(R.id.cardHolderName).findViewById(R.id.editText)).getHint().toString());
        assertEquals("RFC", text(mx.findViewById(R.id.fiscalIdRow), R.id.fiscalIdLabel));
    }

    /** C78: a flight's change and cancel policies, opened from the policies list, each with its text, then the footer. */
    private void changeAndCancelPolicies() {
        List<FlightPolicy> policies = Arrays.asList(policy("Cambios", "Con cargo de USD 100"),
                policy("Cancelación", "Sin reembolso"));
        new ChangeAndCancelPolicyInfo("Cambios y cancelaciones", new ArrayList<>(policies), "Tarifa por tramo")
                .showPolicyInfo(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        ChangeAndCancelPoliciesActivity screen = Robolectric.buildActivity(ChangeAndCancelPoliciesActivity.class, opened)
                .setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        CheckoutTestSite.until("the policies", () -> rows.getChildCount() == 3);
        assertEquals("Cancelación", text(rows.getChildAt(1), R.id.changeAndCancelPolicyTitleLabel));
        assertEquals("Sin reembolso", text(rows.getChildAt(1), R.id.changeAndCancelPolicyDescriptionLabel));
        assertEquals("Tarifa por tramo", text(rows.getChildAt(2), R.id.changeAndCancelPolicyFooterLabel));
        // A blank footer adds no row.
        new ChangeAndCancelPolicyInfo("Cambios y cancelaciones", new ArrayList<>(policies), " ").showPolicyInfo(host);
        ChangeAndCancelPoliciesActivity noFooter = Robolectric.buildActivity(ChangeAndCancelPoliciesActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView fewer = noFooter.findViewById(R.id.recyclerView);
        CheckoutTestSite.until("the policies", () -> fewer.getAdapter() != null && fewer.getChildCount() > 0);
        assertEquals(2, fewer.getAdapter().getItemCount());
    }

    /** C79: other modules draw the site's bank cards through the checkout API (banks from the backend, off the main thread). */
    private void checkoutApiForOtherModules() throws Exception {
        List<BankDrawingCardSpecification> banks = CompletableFuture.supplyAsync(
                () -> CheckoutModuleApi.get().getBankDrawingCardSpecifications()).get();
        assertEquals(4, banks.size());
        assertEquals("Galicia", banks.get(0).getShortName());
        ICreditCardBitMapManager cards = CheckoutModuleApi.get().getCardBitMapManager(host, banks);
        Bitmap galicia = cards.getCardBitmap("CREDIT", "VI", "GAL");
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardWidth), galicia.getWidth());
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardHeight), galicia.getHeight());
        // A bank the site doesn't list gets the generic card, not a drawn one.
        assertNotEquals(galicia.getHeight(), cards.getCardBitmap("CREDIT", "VI", "ZZZ").getHeight());
    }

    private static FlightPolicy policy(String title, String description) {
        FlightPolicy policy = new FlightPolicy();
        policy.setTitle(title);
        policy.setDescription(description);
        return policy;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A form field's word, shown while it is empty. */
    public static String hint(View field) {
        return String.valueOf(((TextView) field.findViewById(R.id.editText)).getHint());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
