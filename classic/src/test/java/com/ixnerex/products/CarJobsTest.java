package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.ui.trips.TripDetailActivity;
import com.ixnerex.account.ui.trips.TripListActivity;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.CarDetailMapActivity;
import com.ixnerex.cars.ui.availability.CarListActivity;
import com.ixnerex.cars.ui.booking.CarBookingActivity;
import com.ixnerex.cars.ui.detail.CarDetailActivity;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.cars.usecase.CarAvailabilitiesUseCase;
import com.ixnerex.commons.java.date.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * C51–C55, C100: the car search; car rentals listed by category, each company's offer priced per day; an offer's detail, map
 * and inclusions; the checkout of one, booked while signed in and listed in the account's trips.
 */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class CarJobsTest {

    @Test
    public void searchListsThePickedPlaceOffersShowTheirDetailAndBuyingOneStartsItsCheckout() {
        backend.Backend backend = ProductJobs.start();
        // C51: the search screen refuses a search without a pick-up place; a place picked from the suggestions lists
        // that place's offers for the default day.
        Activity searchScreen = Robolectric.buildActivity(CarSearchActivity.class).setup().get();
        AppRun.until("the search form", () -> searchScreen.findViewById(R.id.search_button).getVisibility() == View.VISIBLE);
        assertEquals("Drop-off location", ((android.widget.TextView) searchScreen.findViewById(R.id.dropOffCheckBox)).getText().toString());
        AppRun.tap(searchScreen.findViewById(R.id.search_button));
        AppRun.until("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(searchScreen.getString(R.string.carValidateMsgPickUp)));
        assertNull(shadowOf(searchScreen).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        // The pick-up hour is chosen in its picker, whose minutes go by the half hour: 14:30 stays 14:30.
        AppRun.tap(searchScreen.findViewById(R.id.searchRowBeginHour));
        android.support.v7.app.AlertDialog hours = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.TimePicker picker = hours.findViewById(R.id.carTimePicker);
        ((android.widget.NumberPicker) picker.findViewById(android.content.res.Resources.getSystem().getIdentifier("hour", "id", "android"))).setValue(14);
        ((android.widget.NumberPicker) picker.findViewById(android.content.res.Resources.getSystem().getIdentifier("minute", "id", "android"))).setValue(1);
        AppRun.tap(hours.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("14:30", ((android.widget.TextView) searchScreen.findViewById(R.id.pickUpHourPicker)).getText().toString());
        ProductJobs.pick(searchScreen.findViewById(R.id.pickUpAutocomplete), "EZE", "EZE");
        AppRun.click(searchScreen.findViewById(R.id.search_button), "Search"); // the button reads "Search"
        Intent listed = shadowOf(searchScreen).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), listed.getComponent().getClassName());
        CarSearch searched = (CarSearch) listed.getSerializableExtra("carSearchExtra");
        assertEquals("EZE", searched.getPickUpIataCode());
        assertEquals("14:30", DateUtils.format(searched.getPickUpDate(), "HH:mm"));
        Activity searchedList = Robolectric.buildActivity(CarListActivity.class, listed).setup().get();
        ProductJobs.shows(searchedList, "Económico", "Fiat Mobi");
        String asked = backend.classic.log.stream().filter(r -> r.contains("mapi-cars/availability")).reduce((a, b) -> b).get();
        assertTrue(asked, java.net.URLDecoder.decode(asked, java.nio.charset.StandardCharsets.UTF_8).contains("T14:30"));

        // C53: an offer's detail (nothing in the app opens it: started as its own start does) with the day's price, the
        // office on its map screen and the offer's inclusions.
        CarAvailabilitiesUseCase offers = new CarAvailabilitiesUseCase();
        offers.setCarSearch(searched);
        offers.run();
        CarCategoryGroup economy = offers.getAllCarsGroupedByCategory().get(0);
        CarCategorySubItem hertz = economy.getSubItems().get(0);
        CarDetailActivity.start(searchedList, searched, economy, hertz, 0, false, false, hertz.getRateCode(), false, null);
        Activity detail = Robolectric.buildActivity(CarDetailActivity.class, shadowOf(searchedList).getNextStartedActivity())
                .setup().get();
        ProductJobs.shows(detail, "Fiat Mobi", "38.962", "Hertz, Buenos Aires");
        AppRun.tap(detail.findViewById(R.id.pickUpMap).findViewById(R.id.addressContainer));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarDetailMapActivity.class.getName(), map.getComponent().getClassName());
        ProductJobs.shows(Robolectric.buildActivity(CarDetailMapActivity.class, map).setup().get(), "Street view");
        AppRun.tap(detail.findViewById(R.id.carIncludeCard));
        AppRun.until("the inclusions", () -> ShadowDialog.getLatestDialog() != null);
        String included = ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(included, included.contains("Kilometraje libre") && included.contains("se cobra $ 32200"));
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.tap(detail.findViewById(R.id.priceboxBuyButton));
        assertEquals(CarBookingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Ezeiza: Hertz (US$ 28 x 1.15 a day, with 21 % charges, in pesos) and Alamo; Localiza is not there.
        Activity ezeizaList = list("EZE");
        String ezeiza = ProductJobs.shows(ezeizaList, "Económico", "Fiat Mobi", "38.962", "33.880", "SUV", "Jeep Renegade");
        assertFalse(ezeiza, ezeiza.contains("30.492"));
        // Córdoba's airport: Hertz and Localiza (0.9), no Alamo.
        String cordoba = ProductJobs.shows(list("CBA"), "Fiat Mobi", "38.962", "30.492");
        assertFalse(cordoba, cordoba.contains("33.880"));
        // Lima: no company rents there, so the list says so.
        ProductJobs.shows(list("LIM"), "No result for your search");

        // C54: buying the first offer starts its checkout, which the backend prices for the 4 days.
        AppRun.click(ezeizaList.getWindow().getDecorView(), "Buy");
        Intent booking = shadowOf(ezeizaList).getNextStartedActivity();
        assertEquals(CarBookingActivity.class.getName(), booking.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(CarBookingActivity.class, booking).setup().get();
        ProductJobs.shows(form, "32.200", "4 days", "128.800", "27.048", "155.848");
        // Its detail reads the office's heading (pick-up and drop-off are one office here), then the pick-up date, then the drop-off one.
        String office = BookingForm.detail(form, R.id.frmCardDetail);
        assertTrue(office, office.matches("(?s).*" + form.getString(R.string.carPickUpAndDropOffOffice) + "\n.*"
                + DateUtils.format(DateUtils.addDays(DateUtils.today(), 10), "d MMM yyyy") + ".*"
                + DateUtils.format(DateUtils.addDays(DateUtils.today(), 14), "d MMM yyyy") + ".*"));
        // No gross-income perception was asked for: neither price box shows a warning.
        assertFalse(form.findViewById(R.id.handle).findViewById(R.id.grossIncomeWarningMessageContainer).isShown()
                || form.findViewById(R.id.carBookingPrices).findViewById(R.id.grossIncomeWarningMessageContainer).isShown());
        // With the office's baby seat picked (US$ 5 a day), the day price is the car's and the seat's: 37.200 x 4 days is
        // the 148.800 that the block shows, before the charges.
        AppRun.expand(form.findViewById(R.id.additional_data_expandable_view));
        com.ixnerex.commons.ui.images.NoScrollableListView<?> extras = form.findViewById(R.id.additionals);
        for (int i = 0; i < extras.getCount(); i++) {
            if (ProductJobs.texts(extras.getItemView(i)).contains("Silla para bebé")) {
                AppRun.tap(extras.getItemView(i));
            }
        }
        String priced = ProductJobs.shows(form, "4 days", "148.800", "31.248", "180.048");
        assertTrue(priced, priced.matches("(?s).*Price per day\\s+\\$\\s+37\\.200\\s+4 days\\s+\\$\\s+148\\.800\\s.*"));

        // C55, C100: booked while signed in, for the driver with her card: the account's trips list the car in its city.
        AccountRun.signIn("viajera@travel.example", "viaje2027");
        BookingForm.traveller(form, R.id.driver_expandable_view, 0, "Ana", "Paz");
        BookingForm.card(form, "Ana Paz");
        BookingForm.contactAndInstallments(form, "viajera@travel.example", 0);
        BookingForm.buy(form);
        Activity trips = Robolectric.buildActivity(TripListActivity.class, TripListActivity.getStartIntent(form,
                AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration())).setup().get();
        AppRun.until("the car's trip", () -> ProductJobs.texts(trips.getWindow().getDecorView()).contains("Buenos Aires"));
        // Its detail: picked up and dropped off at the searched hours, and its details side names the driver.
        AppRun.click(trips.getWindow().getDecorView(), "Buenos Aires");
        Activity trip = Robolectric.buildActivity(TripDetailActivity.class, shadowOf(trips).getNextStartedActivity()).setup().get();
        AppRun.until("the booked hours", () -> ProductJobs.texts(trip.getWindow().getDecorView()).matches("(?s).*14:00h.*09:00h.*"));
        AppRun.tap(AppRun.withText(trip.getWindow().getDecorView(), "See details"));
        AppRun.until("the driver", () -> ProductJobs.texts(trip.getWindow().getDecorView()).contains("Ana Paz"));
    }

    private static Activity list(String airport) {
        CarSearch search = new CarSearch();
        search.setSearchType(CarSearchType.NORMAL_SEARCH);
        search.setPickUpIataType(CarIataCodeType.AIRPORT);
        search.setPickUpIataCode(airport);
        search.setPickUpName(airport);
        search.setPickUpDate(DateUtils.addHours(DateUtils.addDays(DateUtils.today(), 10), 14));
        search.setDropOffDate(DateUtils.addHours(DateUtils.addDays(DateUtils.today(), 14), 9));
        return Robolectric.buildActivity(CarListActivity.class,
                CarListActivity.getStartIntent(RuntimeEnvironment.getApplication(), search)).setup().get();
    }
}
