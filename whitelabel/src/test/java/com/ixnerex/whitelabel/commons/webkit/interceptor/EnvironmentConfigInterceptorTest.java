/*
 * Feeds URLs to EnvironmentConfigInterceptor.shouldOverrideUrlLoading for two setups, a
 * country-code interceptor and an agency-id interceptor, each built from a URL pattern, the app's
 * site config, the application and a SitePreferencesProvider. Every call shown returns false, so
 * the page keeps loading whatever the interceptor does. A matching country URL sets the site
 * country and the default Locale; a matching agency URL stores the agency id in
 * "siteSharePreferences" and starts SplashActivity in a fresh task. Non-matching URLs change
 * nothing. The default Locale is global to the JVM, so restoreLocale puts it back after each test.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.core2.BaseApplication;

import com.ixnerex.whitelabel.commons.webkit.interceptor.EnvironmentConfigInterceptor.EnvironmentConfigType;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W23: a page URL matching the interceptor's pattern switches the site country (from the URL's first label, without telling
 * the listeners) or stores the agency id and starts the app again from the splash; the page still loads and other URLs
 * change nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentConfigInterceptorTest {

    /**
     * Captured when the test instance is built, before any test changes the locale.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Undoes the default-locale change made by a matching country URL, so tests that run later
        // see the original locale.
        Locale.setDefault(initial);
    }

    @Test
    public void aCountryUrlSwitchesTheSiteCountry() {
        Context app = RuntimeEnvironment.getApplication();
        // The pattern is anchored at the start and needs two letters before "-site.example".
        EnvironmentConfigInterceptor country = new EnvironmentConfigInterceptor("^https://[a-z]{2}-site.example",
                EnvironmentConfigType.COUNTRY_CODE, BaseApplication.getInstance().getSettings().getSiteConfig(),
                BaseApplication.getInstance(), new app.analytics.SitePreferencesProvider(app, 0));
        WebView webView = new WebView(app);

        // Another host fails the anchored pattern: false returned and nothing changed.
        assertFalse(country.shouldOverrideUrlLoading(webView, Uri.parse("https://www.other.example/co-hotels")));
        // The site country still equals the default locale's country.
        assertEquals(Locale.getDefault().getCountry(), BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode());

        // Here "CO" is the first host label, before "-site", and it becomes the site country.
        assertFalse(country.shouldOverrideUrlLoading(webView, Uri.parse("https://CO-site.example/hotels")));
        assertEquals("CO", BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode());
        // The default locale becomes Spanish for Colombia, so the language follows the country.
        assertEquals(new Locale("es", "CO"), Locale.getDefault());
    }

    @Test
    public void anAgencyUrlStoresTheAgencyAndRestartsTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // The group takes exactly eight digits after "ag" in the host.
        EnvironmentConfigInterceptor agency = new EnvironmentConfigInterceptor("^https://ag(\\d{8})-portal.agencies.example",
                EnvironmentConfigType.AGENCY_ID, BaseApplication.getInstance().getSettings().getSiteConfig(),
                BaseApplication.getInstance(), new app.analytics.SitePreferencesProvider(app, 0));
        WebView webView = new WebView(app);

        // "ag1234" has four digits, not eight, so the URL does not match.
        assertFalse(agency.shouldOverrideUrlLoading(webView, Uri.parse("https://ag1234-portal.agencies.example/home")));
        // No activity started, so nothing was stored or restarted for the short id.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertFalse(agency.shouldOverrideUrlLoading(webView, Uri.parse("https://ag12345678-portal.agencies.example/home")));
        // "ag12345678" is stored upper-cased as AG12345678, without "-portal", under
        // agency_id_key.
        assertEquals("AG12345678", app.getSharedPreferences("siteSharePreferences", Context.MODE_PRIVATE).getString("agency_id_key", null));
        // The restart is started from the application context, not from an activity.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts the splash in a new task with earlier screens
        // cleared; the flags must be exactly these two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // The splash carries HomeActivity as the intent it opens next.
        assertEquals("com.ixnerex.whitelabel.home.ui.home.HomeActivity",
                ((Intent) restart.getParcelableExtra("nextIntentExtra")).getComponent().getClassName());
    }
}
