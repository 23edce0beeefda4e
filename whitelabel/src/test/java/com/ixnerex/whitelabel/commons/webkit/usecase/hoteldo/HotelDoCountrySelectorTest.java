/*
 * Calls HotelDoCountrySelector.setWindowCountry the way a web page reports its country, and drains
 * the main looper before checking the results. A new country is written to the site config,
 * together with the language that goes with it, and to the "site_country" preference. The same
 * locale becomes the JVM default and the app resources' locale, and one
 * USER_CHANGE_COUNTRY_SELECTED event reaches "GENERAL" subscribers. Repeating the current country,
 * or passing "UNDEFINED" or null, changes nothing.
 */
package com.ixnerex.whitelabel.commons.webkit.usecase.hoteldo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.core2.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W23: a web page's country report switches the site country: stored for the next start, the site rebuilt with its
 * language and the locale applied to the app, and the GENERAL listeners told; the current country or "UNDEFINED" change
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDoCountrySelectorTest {

    /**
     * Default locale before the test, restored afterwards because the switch below changes it for
     * the whole JVM.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    @Test
    public void thePageCountryBecomesTheSiteCountry() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> general = new ArrayList<>();
        // Records the name of each event published on "GENERAL", to count the listeners that were
        // told.
        BaseApplication.getInstance().getSettings().getEventBus().subscribe("GENERAL", event -> general.add(event.getEventName()));

        HotelDoCountrySelector.INSTANCE.setWindowCountry("BR");
        // The change is checked only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("BR", BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode());
        // "pt" is the language chosen for BR.
        assertEquals("pt", BaseApplication.getInstance().getSettings().getSiteConfig().getLanguageCode());
        assertEquals("BR", app.getSharedPreferences("siteSharePreferences", Context.MODE_PRIVATE).getString("site_country", null));
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        // The first entry of the resources' locale list is the primary locale the app is shown in.
        assertEquals(new Locale("pt", "BR"), app.getResources().getConfiguration().getLocales().get(0));
        // Exactly one event, so one switch produces one notice.
        assertEquals(List.of("USER_CHANGE_COUNTRY_SELECTED"), general);

        // Repeats the current country, then the two values that mean no country.
        HotelDoCountrySelector.INSTANCE.setWindowCountry("BR");
        HotelDoCountrySelector.INSTANCE.setWindowCountry("UNDEFINED");
        HotelDoCountrySelector.INSTANCE.setWindowCountry(null);
        // Drains again, so any queued change would already show in the assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BR", BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode());
        // The event count is still 1, so none of the three calls published anything.
        assertEquals(1, general.size());
    }
}
