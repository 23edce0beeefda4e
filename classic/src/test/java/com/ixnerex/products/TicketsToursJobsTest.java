package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.fasterxml.jackson.databind.JsonNode;

import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingActivity;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingThanksActivity;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsActivity;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsPoiActivity;
import com.ixnerex.ticketstours.ui.map.DestinationServiceMapSearchActivity;
import com.ixnerex.ticketstours.ui.search.DestinationServiceSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * C64–C70: the activities search; tours and tickets of the asked city, also on its map; a city without any offers the nearest one
 * that has them; a point of interest's and a tour's detail; a tour's option, date, travellers and booking to its thanks; a
 * ticket's extra and a pick-up tour's hotel, booked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class TicketsToursJobsTest {

    @Test
    public void listShowsTheCityActivitiesOffersTheNearestCityWhenItHasNoneAndATourIsBookedFromItsDetail() {
        Backend backend = ProductJobs.start("BUE", "RIO", "COR", "CUN");
        // C64: the search proposes the nearby activities; without the location permission it asks for it and lists nothing.
        Activity searchScreen = Robolectric.buildActivity(DestinationServiceSearchActivity.class).setup().get();
        AppRun.until("the search form", () -> ProductJobs.texts(searchScreen.getWindow().getDecorView()).contains("Nearby"));
        AppRun.tap(searchScreen.findViewById(R.id.search_button));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(searchScreen).getNextStartedActivity().getAction());
        assertNull(shadowOf(searchScreen).getNextStartedActivity());
        // The city picked from the suggestions is listed.
        ProductJobs.pick(searchScreen.findViewById(R.id.destination), "Buenos", "BUE");
        AppRun.tap(searchScreen.findViewById(R.id.search_button));
        Intent listed = shadowOf(searchScreen).getNextStartedActivity();
        assertEquals(DestinationServiceListActivity.class.getName(), listed.getComponent().getClassName());
        Activity buenosAiresList = Robolectric.buildActivity(DestinationServiceListActivity.class, listed).setup().get();
        String buenosAires = ProductJobs.shows(buenosAiresList, "Visita guiada al Teatro Colón",
                "City tour por Buenos Aires");
        assertFalse(buenosAires, buenosAires.contains("Corcovado"));
        // A row's rating is on its reviews' 0-10 scale: the City tour (reviews of 9 and 8) reads 9, in the top band.
        View cityTour = AppRun.withText(page(buenosAiresList), "City tour por Buenos Aires");
        while (cityTour.findViewById(R.id.rating) == null) {
            cityTour = (View) cityTour.getParent();
        }
        TextView rating = cityTour.findViewById(R.id.rating);
        assertEquals("9", rating.getText().toString());
        assertEquals(buenosAiresList.getColor(R.color.shpRatingColor1), ((ColorDrawable) rating.getBackground()).getColor());
        ProductJobs.shows(list("RIO", "Río de Janeiro"), "Corcovado y Cristo Redentor", "The most recommended");
        // C65: the list's map asks for the city's located activities, as many as the list had, and shows their cards.
        int asked = backend.classic.log.size();
        shadowOf(buenosAiresList).clickMenuItem(R.id.map);
        Intent map = shadowOf(buenosAiresList).getNextStartedActivity();
        assertEquals(DestinationServiceMapSearchActivity.class.getName(), map.getComponent().getClassName());
        // Its menu is made at the first frame after it shows, before it asks (the answer hides or shows the list item).
        ActivityController<DestinationServiceMapSearchActivity> mapController =
                Robolectric.buildActivity(DestinationServiceMapSearchActivity.class, map).create().start().postCreate(null).visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity mapScreen = mapController.resume().postResume().get();
        // Without Play services the map itself stays blank; its card pager gets the three located activities.
        ViewPager cards = mapScreen.findViewById(R.id.viewPager);
        AppRun.until("the map's cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3);
        String sent = backend.classic.log.subList(asked, backend.classic.log.size()).toString();
        assertTrue(sent, sent.contains("destination=BUE") && sent.contains("hasLocation=true") && sent.contains("limit=3"));

        // C68: the city's points of interest tab opens a point's detail, with the activities there.
        AppRun.click(buenosAiresList.findViewById(R.id.tabLayout), "Points of interest");
        ProductJobs.shows(buenosAiresList, "Caminito", "Teatro Colón", "1 actividad\n");
        AppRun.click(buenosAiresList.getWindow().getDecorView(), "Caminito");
        Intent poi = shadowOf(buenosAiresList).getNextStartedActivity();
        assertEquals(DestinationServiceDetailsPoiActivity.class.getName(), poi.getComponent().getClassName());
        String caminito = ProductJobs.shows(Robolectric.buildActivity(DestinationServiceDetailsPoiActivity.class, poi).setup().get(),
                "Caminito", "Buenos Aires, Ciudad Autónoma de Buenos Aires, Argentina", "City tour por Buenos Aires");
        assertFalse(caminito, caminito.contains("Visita guiada al Teatro Colón"));

        Activity cordoba = list("COR", "Córdoba");
        ProductJobs.shows(cordoba, "See activities in Buenos Aires");
        // The hidden tabs' answers name Córdoba on the search they share with the button: a finger comes after them.
        View tabs = cordoba.findViewById(R.id.viewPager);
        AppRun.until("the hidden tabs' answers", () -> holds(tabs, cordoba.getString(R.string.tktTabRecommendedEmptyText))
                && holds(tabs, cordoba.getString(R.string.tktTabTomorrowEmptyText)));
        AppRun.click(cordoba.getWindow().getDecorView(), "See activities in Buenos Aires");
        ProductJobs.shows(cordoba, "Visita guiada al Teatro Colón");
        // C66: Lima (no state in the data), searched from the form, has no activities: its list says so and offers the
        // nearest city with some.
        ProductJobs.pick(searchScreen.findViewById(R.id.destination), "Lima", "LIM");
        AppRun.tap(searchScreen.findViewById(R.id.search_button));
        ProductJobs.shows(ClassicJobs.open(shadowOf(searchScreen).getNextStartedActivity()),
                "We found no activities in Lima.", "Lima, Perú", "See activities in Buenos Aires");

        Activity sorted = list("BUE", "Buenos Aires");
        ProductJobs.shows(sorted, "City tour por Buenos Aires");
        // C66: Order on the bar offers the answer's orders: the highest price first puts the Delta's tour (US$ 60) first.
        AppRun.tap(sorted.findViewById(R.id.menuOrder));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "Highest price");
        AppRun.until("the activities by price", () -> ProductJobs.texts(page(sorted)).matches(
                "(?s).*Navegación por el Delta del Tigre.*City tour por Buenos Aires.*"));
        // Its Filter offers the activities' categories: the tickets alone leave the Colón's visit.
        AppRun.tap(sorted.findViewById(R.id.menuFilter));
        android.widget.ExpandableListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.expandablelistview);
        tap(groups, "Category");
        tap(groups, "Tickets");
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.until("the tickets alone", () -> !ProductJobs.texts(page(sorted)).contains("City tour por Buenos Aires"));
        assertTrue(ProductJobs.texts(page(sorted)).contains("Visita guiada al Teatro Colón"));

        // C67: an activity's detail, asked by its tracking id: the tour with its price per adult (in the tab of all of them).
        AppRun.click(buenosAiresList.findViewById(R.id.tabLayout), "All");
        AppRun.click(page(buenosAiresList), "City tour por Buenos Aires");
        Intent activity = shadowOf(buenosAiresList).getNextStartedActivity();
        assertEquals(DestinationServiceDetailsActivity.class.getName(), activity.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DestinationServiceDetailsActivity.class, activity).setup().get();
        ProductJobs.shows(detail, "City tour por Buenos Aires en Buenos Aires", "Type: TOUR", "35.000");

        while (shadowOf(detail).getNextStartedActivity() != null) {
            continue; // the location permission's request
        }
        // Its reviews, each with its score's badge.
        AppRun.tap(detail.findViewById(R.id.reviewSeeMoreButton));
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        Activity reviewList = ClassicJobs.open(reviews);
        ProductJobs.shows(reviewList, "Muy completo y con buen guía.", "Lindo recorrido, algo largo.");
        // A 9 and an 8 fall in two bands: their badges differ, each score readable on its badge.
        assertNotEquals(badge(reviewList, "Muy completo y con buen guía."), badge(reviewList, "Lindo recorrido, algo largo."));

        // C69: buying the Delta's tour before its date and travellers are chosen is refused: the header asks for them.
        Activity delta = detail(buenosAiresList, "Navegación por el Delta del Tigre");
        AppRun.tap(delta.findViewById(R.id.buttonBook));
        assertNull(shadowOf(delta).getNextStartedActivity());
        ProductJobs.shows(delta, "Date selection");
        // Its option with lunch is chosen; the header's travellers dialog proposes one adult, a second is added.
        AppRun.click(delta.getWindow().getDecorView(), "Con almuerzo en una isla");
        View lunch = AppRun.withText(delta.getWindow().getDecorView(), "Con almuerzo en una isla");
        while (!(lunch instanceof android.widget.Checkable)) lunch = (View) lunch.getParent();
        android.view.ViewGroup options = (android.view.ViewGroup) lunch.getParent();
        for (int i = 0; i < options.getChildCount(); i++) { // the chosen row's background tells it from the other
            View row = options.getChildAt(i);
            if (row instanceof android.widget.Checkable && row != lunch) {
                assertNotSame(row.getBackground().getCurrent().getConstantState(), lunch.getBackground().getCurrent().getConstantState());
            }
        }
        travellers(delta, 1);
        ProductJobs.shows(delta, "2 adults");

        // The checkout prices the lunch for the two adults, who fill a traveller row each; a traveller pays with her card, so
        // no risk questions.
        Activity booking = book(delta, true);
        ProductJobs.shows(booking, "Navegación por el Delta del Tigre", "170.000");
        // Its detail row opens the tour's detail.
        String tour = BookingForm.detail(booking, R.id.detailsBuyContainer);
        assertTrue(tour, tour.contains("Navegación por el Delta del Tigre"));
        BookingForm.traveller(booking, R.id.travellers_expandable_view, 0, "Ana", "Paz");
        BookingForm.traveller(booking, R.id.travellers_expandable_view, 1, "Luis", "Paz");
        BookingForm.card(booking, "Ana Paz");
        BookingForm.contactAndInstallments(booking, "ana@example.com", 0);
        Intent thanks = BookingForm.buy(booking);
        // C70: the thanks shows the booking's number; the backend keeps it as the contact's reservation.
        assertEquals(DestinationServiceBookingThanksActivity.class.getName(), thanks.getComponent().getClassName());
        Activity thanksScreen = Robolectric.buildActivity(DestinationServiceBookingThanksActivity.class, thanks).setup().get();
        JsonNode reservation = backend.store.items("ana@example.com", "reservations").get(0);
        assertEquals("TICKET", reservation.path("product").asText());
        assertEquals("T3", reservation.path("item").asText());
        assertEquals("T3-LUNCH", reservation.path("modality").asText());
        assertEquals(170000, reservation.path("total").asLong());
        assertEquals(2, reservation.path("passengers").size());
        ProductJobs.shows(thanksScreen, reservation.path("id").asText());

        // A ticket: the Colón lists its base entry first, then its audio guide with its price, which is chosen and charged.
        Activity colon = detail(buenosAiresList, "Visita guiada al Teatro Colón");
        ProductJobs.shows(colon, "Entrada general", "Audioguía", "5.000");
        // C67: its Modify opens its options under the product's bar.
        AppRun.click(colon.getWindow().getDecorView(), "Modify");
        Activity modalities = ClassicJobs.open(shadowOf(colon).getNextStartedActivity());
        ProductJobs.shows(modalities, colon.getString(R.string.homDestinationServices), "Regular");
        AppRun.click(colon.getWindow().getDecorView(), "Audioguía");
        travellers(colon, 0, 1);
        Activity ticket = book(colon, false);
        ProductJobs.shows(ticket, "45.000");
        // C69: the ticket's details for two travellers list no empty section.
        String colonDetail = BookingForm.detail(ticket, R.id.detailsBuyContainer);
        assertFalse(colonDetail, colonDetail.contains("Travelers") || colonDetail.contains("Included"));
        BookingForm.traveller(ticket, R.id.travellers_expandable_view, 0, "Ana", "Paz");
        BookingForm.traveller(ticket, R.id.travellers_expandable_view, 1, "Leo", "Paz");
        BookingForm.card(ticket, "Ana Paz");
        BookingForm.contactAndInstallments(ticket, "luis@example.com", 0);
        BookingForm.buy(ticket);
        reservation = backend.store.items("luis@example.com", "reservations").get(0);
        assertEquals("AUDIO", reservation.path("additional").asText());
        assertEquals(45000, reservation.path("total").asLong()); // the minor (3) pays half
        assertEquals(reservation.toString(), "CHILD", reservation.path("passengers").path(1).path("type").asText());

        // The Chichén tour's pick-up asks for the hotel: its field shows and is required; the typed hotel is booked and kept.
        Activity chichen = detail(list("CUN", "Cancún"), "Chichén Itzá con cenote");
        travellers(chichen, 0);
        Activity pickUp = book(chichen, true);
        AppRun.expand(pickUp.findViewById(R.id.destiantionServiceHotelExpandableView));
        TextView hotel = pickUp.findViewById(R.id.hotelNameEditText).findViewById(R.id.editText);
        assertTrue(hotel.isShown());
        assertEquals("Hotel name", String.valueOf(hotel.getHint()));
        reservation = pay(backend, pickUp, "eva@example.com", "Hotel Maya");
        assertEquals("Hotel Maya", reservation.path("hotel").path("name").asText());
    }

    /** Opens the activity's detail listed on the tab on screen (its location permission's request left aside). */
    private static Activity detail(Activity list, String name) {
        AppRun.until("the listed " + name, () -> AppRun.withText(page(list), name) != null);
        AppRun.click(page(list), name);
        Activity detail = ClassicJobs.open(shadowOf(list).getNextStartedActivity());
        ProductJobs.shows(detail, name);
        while (shadowOf(detail).getNextStartedActivity() != null) {
            continue;
        }
        return detail;
    }

    /** The header's travellers row, shown, opens its dialog, which proposes one adult; more adults and minors are added. */
    private static void travellers(Activity detail, int more) {
        travellers(detail, more, 0);
    }

    private static void travellers(Activity detail, int more, int minors) {
        View row = detail.findViewById(R.id.destinationServiceReSearchPassengersLayout);
        assertTrue(row.isShown());
        AppRun.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < more; i++) {
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.adults).findViewById(R.id.rightControl));
        }
        for (int i = 0; i < minors; i++) {
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.minors).findViewById(R.id.rightControl));
        }
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tour's date dialog takes a day of the calendar (in five days) and the first schedule; Book opens the checkout. */
    private static Activity book(Activity detail, boolean tour) {
        if (tour) {
            AppRun.tap(detail.findViewById(R.id.destinationServiceReSearchDateLayout));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
            AppRun.tap(dates.findViewById(R.id.searchRowMonths));
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("resultFromDateExtra", DateUtils.addDays(DateUtils.today(), 5)));
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.tap(dates.getButton(DialogInterface.BUTTON_POSITIVE));
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppRun.tap(detail.findViewById(R.id.buttonBook));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertNotNull(ProductJobs.texts(detail.getWindow().getDecorView()), buy);
        assertEquals(DestinationServiceBookingActivity.class.getName(), buy.getComponent().getClassName());
        Activity booking = Robolectric.buildActivity(DestinationServiceBookingActivity.class, buy).setup().get();
        BookingForm.loaded(booking);
        return booking;
    }

    /** One traveller pays with her card (a pick-up's hotel, required, typed last); the reservation kept for the contact. */
    private static JsonNode pay(Backend backend, Activity booking, String email, String hotel) {
        BookingForm.traveller(booking, R.id.travellers_expandable_view, 0, "Ana", "Paz");
        BookingForm.card(booking, "Ana Paz");
        BookingForm.contactAndInstallments(booking, email, 0);
        if (hotel != null) {
            AppRun.tap(booking.findViewById(R.id.conditionsCheckbox));
            ShadowDialog.reset();
            AppRun.tap(booking.findViewById(R.id.purchaseButton));
            shadowOf(Looper.getMainLooper()).idle();
            String refused = ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(refused, refused.contains("Complete all the required fields."));
            BookingForm.fill(booking, R.id.hotelNameEditText, hotel);
        }
        BookingForm.buy(booking);
        return backend.store.items(email, "reservations").get(0);
    }

    /** The colour of the score's badge on the review with this comment, checked readable under the score. */
    private static int badge(Activity reviews, String comment) {
        TextView score = ((View) AppRun.withText(reviews.getWindow().getDecorView(), comment).getParent()).findViewById(R.id.reviewNumber);
        int colour = ((GradientDrawable) score.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(score.getCurrentTextColor(), colour) >= 3);
        return colour;
    }

    /** Taps the list's row that shows the text. */
    private static void tap(android.widget.AdapterView<?> list, String text) {
        View row = AppRun.withText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's page on screen (the pager while it has none). */
    private static View page(Activity list) {
        ViewPager pager = list.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return pager;
    }

    /** Whether a text view under root, shown or not, reads the text. */
    private static boolean holds(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Activity list(String code, String name) {
        DestinationServiceSearch search = new DestinationServiceSearch();
        CityMapi city = new CityMapi();
        city.setCode(code);
        city.setName(name);
        search.setCity(city);
        search.setDestinationSearchType(DestinationSearchType.NORMAL_SEARCH);
        return Robolectric.buildActivity(DestinationServiceListActivity.class,
                DestinationServiceListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
    }
}
