package com.ixnerex.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.core.ui.WebViewActivity;
import com.ixnerex.core.ui.WebViewFragment;
import com.ixnerex.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/**
 * C7: on a site whose configuration gives its pages, the settings (from the home's menu) offer in their legal section
 * the current promotions, the privacy policy and the terms, and each opens its page of the site in the web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class PrivacyPolicyMenuItemTest {

    @Test
    public void settingsOpenTheSitesPromotionsPrivacyAndTermsPages() {
        Backend.start();
        AppLibApplication.get().changeSite("MX");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();

        // The home's settings menu item opens the settings.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(com.ixnerex.home.R.id.menu_config));
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        ResolveInfo settings = home.getPackageManager().resolveActivity(settingsIntent, 0);
        assertEquals(ConfigurationActivity.class.getName(), settings.activityInfo.name);
        Activity screen = Robolectric.buildActivity(ConfigurationActivity.class, settingsIntent).setup().get();
        // Its bar on screen is its action bar, titled.
        assertNotNull(AppRun.withText(screen.findViewById(com.ixnerex.android.commons.R.id.appBar), "Settings"));

        assertEquals("https://www.ixnerex.com/mx/promociones-vigentes", page(screen, "Current promotions"));
        assertEquals("https://www.ixnerex.com/mx/legal/politica-de-privacidad", page(screen, "Privacy policy"));
        assertEquals("https://www.ixnerex.com/mx/legal/terminos-y-condiciones", page(screen, "Terms and conditions"));

        // The page keeps its title when the screen is recreated, e.g. on a rotation.
        AppRun.click(screen.getWindow().getDecorView(), "Privacy policy");
        Activity policy = Robolectric.buildActivity(WebViewActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().recreate().get();
        assertEquals("Privacy policy", policy.getTitle().toString());
    }

    /** Taps the settings' row of that title: the address of the web view it opens. */
    private static String page(Activity screen, String row) {
        AppRun.until(row, () -> AppRun.withText(screen.getWindow().getDecorView(), row) != null);
        AppRun.click(screen.getWindow().getDecorView(), row);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(),
                screen.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return opened.getStringExtra(WebViewFragment.URL);
    }
}
