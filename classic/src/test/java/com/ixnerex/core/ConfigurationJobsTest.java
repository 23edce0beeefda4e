package com.ixnerex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.SiteConfiguration;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** C1-C3: a first start picks a country, whose configuration the local backend computes, and goes home. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationJobsTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Test
    public void firstStartPicksACountryLoadsItsConfigurationAndGoesHome() {
        Intent next = pickAtFirstStart("Argentina");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        SiteConfiguration site = AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()
                .getSiteConfiguration();
        assertEquals("AR", site.getSite());
        assertEquals("54", site.getCountry().getPhoneCode());
        assertEquals("Buenos Aires", site.getDefaultCity(ProductType.HOTEL).getName());
        assertTrue(site.isProductEnabled(ProductType.CAR));

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        AppRun.until("home", () -> true);
        assertFalse(home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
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
