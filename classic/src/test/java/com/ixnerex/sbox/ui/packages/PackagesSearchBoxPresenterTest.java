package com.ixnerex.sbox.ui.packages;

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
import com.ixnerex.sbox.repository.PackagesLastSearchStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C27, the packages box's own rule: a hotel stay for part of the trip must fall within the trip's dates. */
@RunWith(RobolectricTestRunner.class)
public class PackagesSearchBoxPresenterTest {

    private int errors = -1;
    private String opened;

    @Test
    public void partialHotelStayMustFallWithinTheTrip() {
        loadedConfigurationWithPackages();
        PackagesSearchBoxPresenter presenter = new PackagesSearchBoxPresenter(new RecordingView(), new PackagesLastSearchStorage());
        presenter.start();
        Date departure = DateUtils.addDays(DateUtils.today(), 20);
        presenter.changeOrigin(city("BUE", 982L));
        presenter.changeDestination(city("RIO", 1234L));
        presenter.changeDepartureDate(departure);
        presenter.changeReturnDate(DateUtils.addDays(departure, 10));
        presenter.setAdvancedOptionsEnabled(true);
        presenter.setPartialStayEnabled(true);

        presenter.changePartialStartDate(DateUtils.addDays(departure, -1)); // the day before the flight
        presenter.changePartialEndDate(DateUtils.addDays(departure, 4));
        presenter.goToSearch();
        assertEquals(0x1000, errors);
        assertNull(opened);

        presenter.changePartialStartDate(DateUtils.addDays(departure, 2));
        presenter.changePartialEndDate(DateUtils.addDays(departure, 6));
        presenter.goToSearch();
        assertTrue(opened, opened.startsWith("https://www.site.invalid/")
                && opened.contains(DateUtils.format(DateUtils.addDays(departure, 2), "yyyy-MM-dd")));
    }

    private static AutocompleteItem city(String code, long id) {
        return new AutocompleteItem(AutocompleteItem.Type.CITY, code, code, "AR", null, id);
    }

    /** The site's configuration as the app keeps it once loaded (here through the restore path AndroidActivityHelper uses). */
    private static void loadedConfigurationWithPackages() {
        AppLibApplication.get().changeSite("AR");
        SiteConfiguration.ProductConfiguration packages = new SiteConfiguration.ProductConfiguration();
        packages.setProductType("PACKAGES");
        packages.setStatus("ENABLED");
        packages.setEmissionAnticipationDays(0);
        packages.setLastAvailableHour(0);
        SiteConfiguration site = new SiteConfiguration();
        site.setProducts(new ArrayList<>(Collections.singletonList(packages)));
        SiteConfiguration.Domain domain = new SiteConfiguration.Domain();
        domain.setBase("www.site.invalid");
        site.setDomain(domain);
        CurrentConfiguration configuration = new CurrentConfiguration();
        configuration.setSiteConfiguration(site);
        Bundle saved = new Bundle();
        saved.putSerializable("AppLibConfigurationHelper.stateExtra", new ConfigurationState.ConfigurationStateBuilder()
                .setInitialized(true).setCurrentConfiguration(configuration)
                .setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime()).build());
        AppLibApplication.get().getConfigurationHelper().onRestoreInstanceState(saved);
    }

    private class RecordingView implements PackagesSearchBoxContract.View {
        @Override public void showErrors(int shown) { errors = shown; }
        @Override public void startActivity(String url) { opened = url; }
        @Override public void setPresenter(PackagesSearchBoxContract.Presenter presenter) { }
        @Override public boolean isEditing() { return false; }
        @Override public void startCalendarActivity(boolean isStart, Date selectedDate, Date minDate, Date maxDate) { }
        @Override public void startDistributionActivity(Distribution distribution) { }
        @Override public void setDistributionEnabled(boolean enabled) { }
        @Override public void showDates(Date departureDate, Date returnDate) { }
        @Override public void showDistribution(Distribution distribution) { }
        @Override public void showLocations(AutocompleteItem origin, AutocompleteItem destination) { }
        @Override public void showPreviouslySearchedCities(List<AutocompleteItem> previouslySearchedCities) { }
        @Override public void showAdvancedOptions(boolean visible) { }
        @Override public void showDifferentDestination(boolean enabled, AutocompleteItem current) { }
        @Override public void showPartialDates(boolean enabled, Date departureDate, Date returnDate) { }
        @Override public void startPartialCalendarActivity(boolean isSelectingStartDate, Date selectedDate, Date minDate, Date maxDate) { }
    }
}
