package com.ixnerex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.SiteConfiguration;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.ui.config.CountryConfigurationActivity;
import com.ixnerex.ui.splash.DespegarSplashActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Backend;

/**
 * C1-C3, C6: a first start picks a country, whose configuration the local backend computes from its data, and goes
 * home; the country changes (one whose configuration has no product enabled is refused and the site stays); the
 * splash loads the configuration and opens what started the app, through the login when the site asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class ConfigurationJobsTest {

    @Test
    public void countryChoiceConfigurationAndSplash() {
        Backend backend = Backend.start();
        ObjectNode sites = (ObjectNode) backend.data().path("core").path("sites");

        // C1, C2: first start, Argentina.
        Intent next = pickAtFirstStart("Argentina");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        SiteConfiguration site = site();
        assertEquals("AR", site.getSite());
        assertEquals("54", site.getCountry().getPhoneCode());
        assertEquals("Buenos Aires", site.getDefaultCity(ProductType.HOTEL).getName());
        assertTrue(site.isProductEnabled(ProductType.CAR));
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        AppRun.until("home", () -> true);
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // C6: Bolivia has no product enabled in the data: refused, the site stays Argentina.
        sites.putObject("BO").putArray("disabled_products").add("FLIGHTS").add("HOTELS").add("CARS").add("PACKAGES")
                .add("DESTINATION_SERVICES").add("INSURANCE").add("MY_DESPEGAR");
        CountryConfigurationActivity countries = Robolectric.buildActivity(CountryConfigurationActivity.class).setup().get();
        AppRun.click(countries.getWindow().getDecorView(), "Bolivia");
        AppRun.until("the refusal", () -> backend.classic.log.toString().contains("site=BO"));
        AppRun.until("the site back", () -> "AR".equals(AppLibApplication.get().getSite()));
        assertFalse(countries.isFinishing());
        assertEquals("AR", site().getSite());

        // C6: Chile.
        AppRun.click(countries.getWindow().getDecorView(), "Chile");
        AppRun.until("home", () -> countries.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(countries).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CL", AppLibApplication.get().getSite());
        assertEquals("Santiago de Chile", site().getDefaultCity(ProductType.FLIGHT).getName());

        // C3: the splash loads the configuration, then opens what started it, through the login when the site asks.
        assertEquals(HomeActivity.class.getName(), splash(AppLibApplication.get().createHomeActivityIntent(AppLibApplication.get())));
        sites.with("CL").put("login_at_startup", true);
        assertEquals(LoginActivity.class.getName(), splash(AppLibApplication.get().createHomeActivityIntent(AppLibApplication.get())));
    }

    /** Runs the splash for the intent that started the app; the screen it opens next. */
    private static String splash(Intent original) {
        DespegarSplashActivity splash = Robolectric.buildActivity(DespegarSplashActivity.class,
                new Intent(AppLibApplication.get(), DespegarSplashActivity.class).putExtra("originalStartupIntentExtra", original)).setup().get();
        AppRun.until("the splash", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return splash.isFinishing();
        });
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static SiteConfiguration site() {
        return AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration().getSiteConfiguration();
    }

    private static Intent pickAtFirstStart(String country) {
        HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent welcomeIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        AppRun.click(welcome.getWindow().getDecorView(), country);
        Intent[] next = new Intent[1];
        AppRun.until("the configuration", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        return next[0];
    }
}
