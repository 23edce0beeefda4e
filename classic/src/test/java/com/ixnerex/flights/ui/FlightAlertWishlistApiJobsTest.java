package com.ixnerex.flights.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.account.AccountRun;
import com.ixnerex.AppRun;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.ui.pricealerts.CreateFlightPriceAlertActivity;
import com.ixnerex.flights.ui.pricealerts.CreateFlightPriceAlertFragment;
import com.ixnerex.flights.ui.wishlist.FlightsWishlistUseCaseActivity;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.FlightsCrossServices;
import com.ixnerex.flights.api.domain.cross.IAirport;
import com.ixnerex.shopping.domain.places.City;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * C35 a flight price alert made from its form, C36 a wishlisted flight opened again on the results list, C37 the flights
 * API that other modules call, C29 the module's own search form opened by a search link; after that search, the form,
 * its multi-city route picker and the alert form open again and offer the searched city.
 */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class FlightAlertWishlistApiJobsTest {

    private Backend backend;

    /** One process holds one Application, so the jobs run in one test. */
    @Test
    public void anAlertIsKeptAWishlistedFlightOpensItsListOtherModulesReachAirportsAndTheListAndASearchLinkOpensTheForm() throws Exception {
        backend = CheckoutTestSite.onSite("AR");
        String user = CheckoutTestSite.signIn("viajera@travel.example", "viaje2027");
        priceAlert(user);
        wishlistedFlight();
        flightsApi();
        searchLink();
        // After a search, the forms that offer the last searched cities open again: the search form, its multi-city route
        // picker and the alert form.
        routePicker(searchForm());
        offers(alertForm().getView().findViewById(R.id.destination), "MIA");
    }

    private static CreateFlightPriceAlertFragment alertForm() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateFlightPriceAlertActivity.startForResult(host, CreateFlightPriceAlertActivity.FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, null);
        CreateFlightPriceAlertActivity screen = Robolectric.buildActivity(CreateFlightPriceAlertActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AppRun.until("the form", () -> form(screen) != null && form(screen).getView() != null);
        return form(screen);
    }

    private static FlightSearchActivity searchForm() {
        Intent opened = com.ixnerex.AppLibApplication.get().getUriMapper().getIntentFromUri(RuntimeEnvironment.getApplication(),
                com.ixnerex.AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), "https://www.ixnerex.com.ar/vuelos");
        FlightSearchActivity screen = Robolectric.buildActivity(FlightSearchActivity.class, opened).setup().get();
        AppRun.until("the form", () -> visible(screen) != null && visible(screen).getView() != null);
        offers(visible(screen).getView().findViewById(R.id.destination), "MIA");
        return screen;
    }

    /** C29: the multi-city tab's first route opens the route picker, which offers the searched cities. */
    private static void routePicker(FlightSearchActivity screen) {
        FlightSearchMultiFragment multi = null;
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            if (each instanceof FlightSearchMultiFragment) {
                multi = (FlightSearchMultiFragment) each;
            }
        }
        android.view.ViewGroup routes = multi.getView().findViewById(R.id.routes_placeholder);
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.pager);
        for (int page = 0; !routes.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()); page++) {
            pager.setCurrentItem(page, false); // swiped to the multi-city page
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        AppRun.tap(routes.getChildAt(0));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlightRoutePickerActivity.class.getName(), picker.getComponent().getClassName());
        FlightRoutePickerActivity route = Robolectric.buildActivity(FlightRoutePickerActivity.class, picker).setup().get();
        offers(route.findViewById(R.id.flight_destination), "MIA");
    }

    /** Opens the place field and waits until, not yet typed in, its list suggests the searched city of that code. */
    private static void offers(android.view.View place, String code) {
        AppRun.tap(place);
        AutoCompleteTextView field = place.findViewById(R.id.search_input);
        AppRun.until("the searched " + code, () -> {
            for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
                if (code.equals(((AutocompleteItem) field.getAdapter().getItem(i)).getCode())) {
                    return true;
                }
            }
            // The list of an empty field, as the field shows it again once the searched cities are loaded.
            ((android.widget.Filterable) field.getAdapter()).getFilter().filter("");
            return false;
        });
    }

    /**
     * C29: a flight search link too short for a route opens the module's own search form; the same city twice is
     * refused there, Buenos Aires to Miami opens the results.
     */
    private void searchLink() {
        Intent opened = com.ixnerex.AppLibApplication.get().getUriMapper().getIntentFromUri(RuntimeEnvironment.getApplication(),
                com.ixnerex.AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), "https://www.ixnerex.com.ar/vuelos");
        assertEquals(FlightSearchActivity.class.getName(), opened.getComponent().getClassName());
        FlightSearchActivity screen = Robolectric.buildActivity(FlightSearchActivity.class, opened).setup().get();
        AppRun.until("the form", () -> visible(screen) != null && visible(screen).getView() != null);
        android.view.View form = visible(screen).getView();
        pick(screen, form, R.id.from, "Mia", "MIA");
        pick(screen, form, R.id.destination, "Mia", "MIA");
        ShadowDialog.reset();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            continue; // what the earlier screens opened
        }
        AppRun.tap(form.findViewById(R.id.search_button));
        AppRun.until("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(com.ixnerex.checkout.v1.ui.CheckoutJobsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.shpValidateMsgFromEqualBack)));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        pick(screen, form, R.id.from, "Bue", "BUE");
        AppRun.tap(form.findViewById(R.id.search_button));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), list.getComponent().getClassName());
        com.ixnerex.flights.domain.FlightSearch search = (com.ixnerex.flights.domain.FlightSearch) list.getSerializableExtra("flightSearchExtra");
        assertEquals("BUE", search.getFromId());
        assertEquals("MIA", search.getDestinationId());
        // The list's search keeps Miami as the last searched city.
        FlightListActivity results = Robolectric.buildActivity(FlightListActivity.class, list).setup().get();
        android.widget.ListView rows = results.findViewById(R.id.flights);
        AppRun.until("the list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
    }

    private static FlightSearchFragment visible(FlightSearchActivity screen) {
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            if (each instanceof FlightSearchFragment && each.getUserVisibleHint()) {
                return (FlightSearchFragment) each;
            }
        }
        return null;
    }

    /**
     * C37: other modules read airports through the flights API's cross services (by code, the nearest to a place) and
     * open the results list for a landing's route with its travellers.
     */
    private void flightsApi() throws Exception {
        FlightsCrossServices cross = FlightsApi.get().getCrossServices();
        List<IAirport> airports = CompletableFuture.supplyAsync(() -> cross.getAirports(new TreeSet<>(Arrays.asList("EZE", "MIA")))).get();
        assertEquals(2, airports.size());
        assertEquals("MIA", CompletableFuture.supplyAsync(() -> cross.getNearestAirport("25.79", "-80.28")).get().getCode());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlightsApi.get().startFlightListWithDistribution(host, com.ixnerex.AppLibApplication.get().getConfigurationHelper()
                .getCachedCurrentConfiguration(), city("BUE", "AR"), city("MIA", "US"), DateUtils.addDays(DateUtils.today(), 15),
                DateUtils.addDays(DateUtils.today(), 22), "RoundTrip", 2, 1, 1);
        int asked = backend.classic.log.size();
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.flights);
        AppRun.until("the list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        String search = backend.classic.log.subList(asked, backend.classic.log.size()).toString();
        assertTrue(search, search.contains("from=BUE&to=MIA") && search.contains("adults=2&children=1&infants=1"));
    }

    private static City city(String code, String country) {
        City city = new City();
        city.setId(code);
        city.setName(code);
        city.setCountryId(country);
        return city;
    }

    /** C35: without the places nothing is sent; from Buenos Aires to Miami under a top price the alert is kept for the user. */
    private void priceAlert(String user) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateFlightPriceAlertActivity.startForResult(host, CreateFlightPriceAlertActivity.FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, null);
        CreateFlightPriceAlertActivity screen = Robolectric.buildActivity(CreateFlightPriceAlertActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AppRun.until("the form", () -> form(screen) != null && form(screen).getView() != null);
        int alerts = backend.store.items(user, "alerts").size();
        shadowOf(screen).clickMenuItem(R.id.apply);
        AppRun.until("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(alerts, backend.store.items(user, "alerts").size());
        ShadowDialog.getLatestDialog().dismiss();

        pick(screen, form(screen).getView(), R.id.from, "Bue", "BUE");
        pick(screen, form(screen).getView(), R.id.destination, "Mia", "MIA");
        AppRun.tap(form(screen).getView().findViewById(R.id.exactDate)); // the days the form offers, not months
        ((TextView) form(screen).getView().findViewById(R.id.adultMaxPriceAmount)).setText("900000");
        int sent = backend.classic.log.size();
        ShadowDialog.reset();
        shadowOf(screen).clickMenuItem(R.id.apply);
        assertTrue(backend.classic.log.subList(sent, backend.classic.log.size()) + (ShadowDialog.getLatestDialog() == null ? ""
                : com.ixnerex.checkout.v1.ui.CheckoutJobsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())),
                com.ixnerex.ClassicJobs.waitFor(screen::isFinishing));
        List<ObjectNode> kept = backend.store.items(user, "alerts");
        assertEquals(alerts + 1, kept.size());
        String alert = kept.get(kept.size() - 1).toString();
        assertTrue(alert, alert.contains("BUE") && alert.contains("MIA") && alert.contains("900000"));
    }

    /** Types into the form's place field and picks the suggestion of that code, as its dropdown hands it. */
    private void pick(android.app.Activity screen, android.view.View form, int field, String text, String code) {
        AutoCompleteTextView input = form.findViewById(field).findViewById(R.id.search_input);
        int asked = backend.classic.log.size();
        input.requestFocus();
        input.setText(text);
        AppRun.until("the suggestions", () -> backend.classic.log.size() > asked && input.getAdapter() != null
                && input.getAdapter().getCount() > 0);
        int position = 0;
        while (!code.equals(((AutocompleteItem) input.getAdapter().getItem(position)).getCode())) {
            position++;
        }
        android.widget.ListView dropdown = new android.widget.ListView(screen);
        dropdown.setAdapter(input.getAdapter());
        input.getOnItemClickListener().onItemClick(dropdown, null, position, position);
    }

    private static CreateFlightPriceAlertFragment form(CreateFlightPriceAlertActivity screen) {
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            if (each instanceof CreateFlightPriceAlertFragment && each.getUserVisibleHint()) {
                return (CreateFlightPriceAlertFragment) each;
            }
        }
        return null;
    }

    /**
     * C36: a wishlisted Aerolineas flight (its code names the airline and the choice) searched again opens the list
     * on that airline's flight; one whose day has passed opens the search box instead, asking nothing.
     */
    private void wishlistedFlight() {
        Intent opened = open("AR-1-1", DateUtils.addDays(DateUtils.today(), 20));
        assertEquals(FlightListActivity.class.getName(), opened.getComponent().getClassName());
        FlightAvailability flight = (FlightAvailability) opened.getSerializableExtra("singleFlightAvailability");
        assertEquals("AR", flight.getAirline().getCode());
        assertEquals(Integer.valueOf(1), opened.getSerializableExtra("singleFlightAvailabilityInboundChoice"));
        assertTrue(backend.classic.log.toString(), backend.classic.log.get(backend.classic.log.size() - 1).contains("mapi-flights/itineraries/"));

        int asked = backend.classic.log.size();
        Intent search = open("AR-1-1", DateUtils.addDays(DateUtils.today(), -2));
        assertTrue(search.getComponent().getClassName(), !search.getComponent().getClassName().equals(FlightListActivity.class.getName()));
        assertEquals(asked, backend.classic.log.size());
    }

    /** Opens a wishlisted round trip Buenos Aires - Miami as the wishlist's row does; what it opens. */
    private static Intent open(String code, java.util.Date departure) {
        Bundle item = new Bundle();
        item.putSerializable("departureDate", departure);
        item.putSerializable("returnDate", DateUtils.addDays(departure, 7));
        item.putInt("adults", 2);
        item.putString("fromCountryId", "AR");
        item.putString("fromCountryCode", "BUE");
        item.putString("fromCountryName", "Buenos Aires");
        item.putString("destinationCountryId", "US");
        item.putString("destinationCountryCode", "MIA");
        item.putString("destinationCountryName", "Miami");
        item.putString("tripType", "RoundTrip");
        item.putString("itemId", code);
        FlightsWishlistUseCaseActivity screen = Robolectric.buildActivity(FlightsWishlistUseCaseActivity.class,
                FlightsWishlistUseCaseActivity.getStartIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
        AppRun.until("the flight reopened", screen::isFinishing);
        return shadowOf(screen).getNextStartedActivity();
    }
}
