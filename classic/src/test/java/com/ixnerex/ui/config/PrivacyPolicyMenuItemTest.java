package com.ixnerex.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnerex.AppLibApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.SiteConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;
import com.ixnerex.core.ui.WebViewActivity;
import com.ixnerex.core.ui.WebViewFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C7: the settings' legal menu offers the privacy policy when the site gives its URL, and opens it in the web view. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyMenuItemTest {

    @Test
    public void privacyPolicyOpensTheSitesUrlAndIsHiddenWithoutOne() {
        AbstractPlugableConfigurationMenuItem privacy = null;
        for (AbstractPlugableConfigurationMenuItem item : AppLibApplication.get().getPlugableLegalConfigurationMenuItemManager().getAll()) {
            if (item instanceof PrivacyPolicyConfigurationPlugableHomeItem) {
                privacy = item;
            }
        }
        assertNotNull(privacy);

        assertFalse(privacy.hasToShown(configurationWithPrivacyUrl(" ")));
        CurrentConfiguration configuration = configurationWithPrivacyUrl("https://www.site.invalid/privacy");
        assertTrue(privacy.hasToShown(configuration));

        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class).get();
        privacy.startActivity(screen, configuration);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.site.invalid/privacy", opened.getStringExtra(WebViewFragment.URL));
    }

    private static CurrentConfiguration configurationWithPrivacyUrl(String url) {
        SiteConfiguration site = new SiteConfiguration();
        site.setExtras(Collections.singletonMap("privacy_policy_url", url));
        CurrentConfiguration configuration = new CurrentConfiguration();
        configuration.setSiteConfiguration(site);
        return configuration;
    }
}
