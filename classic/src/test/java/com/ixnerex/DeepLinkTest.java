/*
 * Resolves a browsable ACTION_VIEW intent for a mobile-site URI against this app's package and
 * checks that HomeActivity takes it. It then sets a site, with no configuration loaded, and
 * creates HomeActivity from that intent. The splash must receive the link unchanged inside the
 * forwarded original intent.
 */
package com.ixnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.ui.splash.DespegarSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C12: a link to the mobile site opens the app's home screen, which hands the link on to the splash (configuration load, then the URI mapper). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void mobileSiteLinkOpensHomeAndReachesTheSplashWithTheLink() {
        Uri link = Uri.parse("https://mobile.ixnerex.com/ayuda/contacto");
        // setPackage limits resolution to this app's own manifest filters.
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());

        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no screen takes the link", resolved);
        assertEquals(HomeActivity.class.getName(), resolved.activityInfo.name);

        AppLibApplication.get().changeSite("AR");
        // The copy gets an explicit component, so Robolectric builds exactly the activity that was
        // resolved. Only create() runs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(view).setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name)).create().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DespegarSplashActivity.class.getName(), next.getComponent().getClassName());
        Intent original = next.getParcelableExtra("originalStartupIntentExtra");
        // Uri equality compares the string form, so the link must be forwarded exactly as given.
        assertEquals(link, original.getData());
    }
}
