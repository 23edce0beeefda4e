/*
 * Builds HomeActivity twice from the same launcher intent and reads, from the activity's shadow,
 * the first activity each build asked to start. The first build runs before any site is set. A
 * site is then set on the shared application, and the second build, with no configuration loaded,
 * must start the splash and carry the launch intent inside an extra.
 */
package com.ixnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.ui.splash.DespegarSplashActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1: the first screen is redirected to the country choice (no site) or the configuration load (no configuration), carrying the launch intent. */
@RunWith(RobolectricTestRunner.class)
public class AndroidActivityHelperTest {

    @Test
    public void launchWithoutSiteOrConfigurationGoesToTheLoadersWithTheLaunchIntent() {
        // The intent names HomeActivity as its component, so the copy forwarded to the splash can
        // be identified later by that class name.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);

        // Only create() runs, which is enough for the redirect. getNextStartedActivity removes the
        // intent from the shadow's queue as it reads it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).create().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // This changes the application's state for every later step, so the no-site check must run
        // before this line.
        AppLibApplication.get().changeSite("AR"); // a country chosen, its configuration not loaded yet
        home = Robolectric.buildActivity(HomeActivity.class, launch).create().get();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(DespegarSplashActivity.class.getName(), next.getComponent().getClassName());
        // The extra's key string must match the one the app writes, or this returns null and the
        // next line throws.
        Intent original = next.getParcelableExtra("originalStartupIntentExtra");
        assertEquals(HomeActivity.class.getName(), original.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
