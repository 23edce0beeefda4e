/*
 * Tests the round-trip presenter without any screen. The site configuration is loaded through the
 * configuration helper's restore path, and a RecordingView stores what the presenter reports in
 * two fields. goToSearch either hands showErrors an error array or hands startActivity a results
 * URL. The test drives both outcomes in order on one presenter.
 */
package com.ixnerex.sbox.ui.flights.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.configuration.ConfigurationState;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.SiteConfiguration;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.repository.FlightLastSearchStorage;
import com.ixnerex.sbox.ui.flights.FlightsTemporarySearchStorage;
import com.ixnerex.sbox.ui.flights.contracts.FlightsRoundTripSearchBoxContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C24, the round-trip flight box: different airports and both dates are required, then the results link opens (C28). */
@RunWith(RobolectricTestRunner.class)
public class FlightsRoundTripSearchBoxPresenterTest {

    /**
     * Replaced wholesale by showErrors. The presenter also reads it back through getLastErrors, so
     * it starts as six zeros.
     */
    private int[] errors = new int[6];
    /**
     * Stays null until the presenter opens a URL, which lets a refused search be asserted with
     * assertNull.
     */
    private String opened;

    @Test
    public void searchNeedsTwoAirportsAndBothDates() {
        loadedConfigurationWithFlights();
        FlightsRoundTripSearchBoxPresenter presenter = new FlightsRoundTripSearchBoxPresenter(new RecordingView(),
                new FlightsTemporarySearchStorage(), null, new FlightLastSearchStorage());
        // Started before any route change.
        presenter.start();

        presenter.changeRouteOrigin(0, airport("EZE"));
        presenter.changeRouteDestination(0, airport("EZE"));
        presenter.goToSearch();
        // The flags are ORed: 4 + 8 + 16 = 28 for the first route.
        assertEquals(4 | 8 | 0x10, errors[0]); // same airport twice, no departure, no return
        assertNull(opened);

        Date departure = DateUtils.addDays(DateUtils.today(), 20);
        presenter.changeRouteDestination(0, airport("MIA"));
        presenter.changeRouteDate(0, departure);
        presenter.changeReturnDate(DateUtils.addDays(departure, 7));
        presenter.goToSearch();
        // The URL begins with the domain base set in the loaded configuration. The departure date
        // appears between the airport codes and the next path segment.
        assertTrue(opened, opened.startsWith("https://www.site.invalid/shop/flights/results/")
                && opened.contains("/EZE/MIA/" + DateUtils.format(departure, "yyyy-MM-dd") + "/"));
    }

    private static AutocompleteItem airport(String code) {
        // AIRPORT items, unlike the CITY items in the end-to-end test. The code is both id and
        // name, with country AR.
        return new AutocompleteItem(AutocompleteItem.Type.AIRPORT, code, code, "AR", null, 0L);
    }

    /** The site's configuration as the app keeps it once loaded (here through the restore path AndroidActivityHelper uses). */
    private static void loadedConfigurationWithFlights() {
        // The site is changed to AR before the configuration is restored for it.
        AppLibApplication.get().changeSite("AR");
        SiteConfiguration.ProductConfiguration flights = new SiteConfiguration.ProductConfiguration();
        flights.setProductType("FLIGHTS");
        flights.setStatus("ENABLED");
        // Zero anticipation days and last available hour zero, so the given departure date is in
        // the product's bookable window.
        flights.setEmissionAnticipationDays(0);
        flights.setLastAvailableHour(0);
        SiteConfiguration site = new SiteConfiguration();
        site.setProducts(new ArrayList<>(Collections.singletonList(flights)));
        SiteConfiguration.Domain domain = new SiteConfiguration.Domain();
        domain.setBase("www.site.invalid");
        site.setDomain(domain);
        CurrentConfiguration configuration = new CurrentConfiguration();
        configuration.setSiteConfiguration(site);
        Bundle saved = new Bundle();
        // The key must match the one the configuration helper reads. The state is marked
        // initialized and given the current elapsed-realtime timestamp.
        saved.putSerializable("AppLibConfigurationHelper.stateExtra", new ConfigurationState.ConfigurationStateBuilder()
                .setInitialized(true).setCurrentConfiguration(configuration)
                .setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime()).build());
        AppLibApplication.get().getConfigurationHelper().onRestoreInstanceState(saved);
    }

    /**
     * Only showErrors, getLastErrors and startActivity do anything. The other callbacks are
     * accepted and ignored.
     */
    private class RecordingView implements FlightsRoundTripSearchBoxContract.View {
        @Override public void showErrors(int[] shown) { errors = shown; }
        @Override public int[] getLastErrors() { return errors; }
        @Override public void startActivity(String url) { opened = url; }
        @Override public void setPresenter(FlightsRoundTripSearchBoxContract.Presenter presenter) { }
        @Override public boolean isEditing() { return false; }
        @Override public void showRoutes(List<? extends IRoute> list) { }
        @Override public void setDistributionEnabled(boolean enabled) { }
        @Override public void showDistribution(Distribution distribution) { }
        @Override public void showNearAirportPicker(AutocompleteItem originCity) { }
        @Override public void showPreviouslySearchedCities(List<AutocompleteItem> lastSearches) { }
        @Override public void startCalendarActivity(boolean range, Date fromDate, Date toDate, Date fromMinimumDate) { }
        @Override public void startDistributionActivity(Distribution distribution) { }
        @Override public void showReturnDate(Date date) { }
        @Override public void hideFlightPlusHotelBundle() { }
        @Override public void showFlightPlusHotelBundle(boolean isFlightToHotelProduct) { }
        @Override public void setRoomDistributionEnabled(boolean enabled) { }
        @Override public void startRoomDistributionActivity(Distribution distribution) { }
    }
}
