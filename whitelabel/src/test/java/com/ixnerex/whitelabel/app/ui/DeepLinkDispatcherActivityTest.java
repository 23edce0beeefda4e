package com.ixnerex.whitelabel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W6: an outside link (App Link) is unwrapped/sanitised and opened on top of the home; a foreign /emtm target is not followed. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkDispatcherActivityTest {

    private static final String HOME = "com.ixnerex.whitelabel.home.ui.home.HomeActivity";

    @Test
    public void outsideLinksAreUnwrappedSanitisedAndOpenedOverTheHome() {
        // /emtm?u= carries a link of the same site: it is opened, with the home behind it.
        List<Intent> opened = open("https://www.site.com/emtm?u=%2Fhotels%2F12%3Fadults%3D2");
        assertEquals("https://www.site.com/hotels/12?adults=2", link(opened));
        assertTrue(opened.stream().anyMatch(i -> i.getComponent() != null && HOME.equals(i.getComponent().getClassName())));

        // Links into internal-only pages are sent to the 404 page.
        assertEquals("https://www.site.com/404", link(open("https://www.site.com/app/survey?id=7")));

        // A target that is not a relative link is not followed: the original link goes to the outside browser.
        String foreign = "https://www.site.com/emtm?u=https%3A%2F%2Fother.example%2Fx";
        app.home.nav.UriHandlerManagerTest.installBrowser();
        Intent browser = view(open(foreign));
        assertEquals(foreign, browser.getData().toString());
        assertEquals("com.example.browser", browser.getPackage());
    }

    private static List<Intent> open(String link) {
        DeepLinkDispatcherActivity dispatcher = Robolectric.buildActivity(DeepLinkDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dispatcher.isFinishing());
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(dispatcher).getNextStartedActivity(); i != null; i = shadowOf(dispatcher).getNextStartedActivity()) {
            started.add(i);
        }
        return started;
    }

    /** The link opened: the splash takes it while the link handlers are not loaded yet (no splash ran here). */
    private static String link(List<Intent> started) {
        return started.stream().map(i -> i.getStringExtra("deeplink")).filter(l -> l != null).findFirst()
                .orElseThrow(() -> new AssertionError("no link opened: " + started));
    }

    private static Intent view(List<Intent> started) {
        return started.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst()
                .orElseThrow(() -> new AssertionError("no link opened: " + started));
    }
}
