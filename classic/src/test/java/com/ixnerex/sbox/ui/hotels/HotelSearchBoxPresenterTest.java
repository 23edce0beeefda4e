package com.ixnerex.sbox.ui.hotels;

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
import com.ixnerex.sbox.repository.HotelLastSearchStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C26, the hotel search box's rules: destination and dates required, at most 30 nights, then the results link opens. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchBoxPresenterTest {

    private int errors = -1;
    private String opened;

    @Test
    public void searchNeedsADestinationAndAStayOfAtMostThirtyNights() {
        loadedConfigurationWithHotels();
        HotelSearchBoxPresenter presenter = new HotelSearchBoxPresenter(new RecordingView(), new HotelLastSearchStorage(), null, null);
        presenter.start();

        presenter.goToSearch();
        assertEquals(HotelErrorMessage.ERROR_DEST_EMPTY | HotelErrorMessage.ERROR_DATES_EMPTY, errors);
        assertNull(opened);

        Date checkin = DateUtils.addDays(DateUtils.today(), 10);
        presenter.changeDestination(new AutocompleteItem(AutocompleteItem.Type.CITY, "BUE", "Buenos Aires", "AR", null, 982L));
        presenter.changeCheckinDate(checkin);
        presenter.changeCheckoutDate(DateUtils.addDays(checkin, 31));
        presenter.goToSearch();
        assertEquals(HotelErrorMessage.ERROR_CHECKOUT_DATE_LIMIT_REACHED, errors);
        assertNull(opened);

        presenter.changeCheckoutDate(DateUtils.addDays(checkin, 3));
        assertEquals(HotelErrorMessage.OK, errors);
        presenter.goToSearch();
        assertTrue(opened, opened.startsWith("https://www.site.invalid/")
                && opened.contains("/982/" + DateUtils.format(checkin, "yyyy-MM-dd") + "/" + DateUtils.format(DateUtils.addDays(checkin, 3), "yyyy-MM-dd") + "/"));
    }

    /** The site's configuration as the app keeps it once loaded (here through the restore path AndroidActivityHelper uses). */
    private static void loadedConfigurationWithHotels() {
        AppLibApplication.get().changeSite("AR");
        SiteConfiguration.ProductConfiguration hotels = new SiteConfiguration.ProductConfiguration();
        hotels.setProductType("HOTELS");
        hotels.setStatus("ENABLED");
        hotels.setEmissionAnticipationDays(0);
        hotels.setLastAvailableHour(0);
        SiteConfiguration site = new SiteConfiguration();
        site.setProducts(new ArrayList<>(Collections.singletonList(hotels)));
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

    private class RecordingView implements HotelSearchBoxContract.View {
        @Override public void showErrors(int error) { errors = error; }
        @Override public void startActivity(String url) { opened = url; }
        @Override public void setPresenter(HotelSearchBoxContract.Presenter presenter) { }
        @Override public boolean isEditing() { return false; }
        @Override public void startCalendarActivity(boolean isStart, Date selectedDate, Date minDate, Date maxDate) { }
        @Override public void startDistributionActivity(Distribution distribution) { }
        @Override public void showDestination(AutocompleteItem item) { }
        @Override public void showCheckinDate(Date date) { }
        @Override public void showCheckoutDate(Date date) { }
        @Override public void showDistribution(Distribution distribution) { }
        @Override public void setDatesEnabled(boolean datesEnabled) { }
        @Override public void showPreviouslySearchedCities(List<AutocompleteItem> items) { }
        @Override public void startNearbyHotelSearch(double latitude, double longitude, Date checkin, Date checkout, String distribution) { }
    }
}
