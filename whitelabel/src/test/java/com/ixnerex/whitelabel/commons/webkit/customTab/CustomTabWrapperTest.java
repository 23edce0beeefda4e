/*
 * Resolves site links through the application's UriHandlerManager and checks how they leave the
 * app. "/partners/" links resolve to CustomTabWrapperActivity, which on create starts an
 * ACTION_VIEW intent carrying the Custom Tabs session extra and finishes, even when nothing can
 * open it. "/help" links resolve to the system browser selector when no browser is installed, and
 * to a VIEW intent bound to the browser's package once one is. setUp reloads the same handlers and
 * domain pattern before each test, so both tests start from identical routing.
 */
package com.ixnerex.whitelabel.commons.webkit.customTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.core2.BaseApplication;
import app.home.nav.UriHandlerManager;
import app.support3.JsonMapper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;

import java.util.ArrayList;

import kotlin.text.Regex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W19: links whose handler says "inAppBrowser" open through CustomTabWrapperActivity in a Custom Tab, "external" ones in the
 * installed browser (never back in this app), or, with no browser, through the browser selector.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTabWrapperTest {

    /**
     * Two handlers, each pairing a path regex with a controllerType; setUp parses this text into
     * UriHandler objects.
     */
    private static final String HANDLERS = "["
            + "{\"regex\":\"/partners/.*\",\"controllerType\":\"inAppBrowser\"},"
            + "{\"regex\":\"/help.*\",\"controllerType\":\"external\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private UriHandlerManager router;

    @Before
    public void setUp() throws Exception {
        // The manager comes from the application's settings, so the handlers set here are the ones
        // the rest of the app resolves with.
        router = BaseApplication.getInstance().settings().getUriHandlerManager();
        // The TypeReference keeps the element type, so Jackson builds UriHandler objects instead
        // of maps.
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue(HANDLERS, new TypeReference<ArrayList<UriHandler>>() { }));
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));
    }

    @Test
    public void inAppBrowserLinksOpenInACustomTab() {
        // Query parameters such as x=1 do not stop the "/partners/.*" handler from matching.
        Intent wrapper = router.resolveIntent2(Uri.parse("https://www.site.com/partners/cars?x=1"), null).getIntent();
        assertEquals(CustomTabWrapperActivity.class.getName(), wrapper.getComponent().getClassName());

        // Only create() is run, so launching the tab and finishing both happen in onCreate.
        CustomTabWrapperActivity activity = Robolectric.buildActivity(CustomTabWrapperActivity.class, wrapper).create().get();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The full link, query included, is passed on unchanged.
        assertEquals("https://www.site.com/partners/cars?x=1", tab.getDataString());
        // This extra key is what marks a VIEW intent as a Custom Tab for the browser.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(activity.isFinishing());

        // Nothing on the device can show it: the wrapper reports it and still goes away.
        shadowOf(app).checkActivities(true);
        CustomTabWrapperActivity nowhere = Robolectric.buildActivity(CustomTabWrapperActivity.class, wrapper).create().get();
        // No started activity is recorded, so the wrapper caught the failure itself.
        assertNull(shadowOf(nowhere).getNextStartedActivity());
        // The wrapper finishes in the failing case too, so no empty screen is left behind.
        assertTrue(nowhere.isFinishing());
    }

    @Test
    public void externalLinksGoToTheInstalledBrowserNotToThisApp() {
        // No browser installed: the system's browser selector, with the link.
        Intent selector = router.resolveIntent2(Uri.parse("https://www.site.com/help/faq"), null).getIntent();
        // A main-action intent whose selector carries CATEGORY_APP_BROWSER lets the system choose
        // a browser app.
        assertEquals(Intent.ACTION_MAIN, selector.getAction());
        assertTrue(selector.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
        // The link travels on the selector intent as its data.
        assertEquals("https://www.site.com/help/faq", selector.getDataString());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // Registers a fake browser activity with the shadow package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // The filter accepts VIEW, DEFAULT and BROWSABLE for https, which is what a browser
        // declares, so the link below now resolves to it.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        // The same link, resolved again, now finds the installed browser.
        Intent external = router.resolveIntent2(Uri.parse("https://www.site.com/help/faq"), null).getIntent();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // The package is set explicitly, so the link cannot be routed back into this app's own
        // handlers.
        assertEquals("org.example.browser", external.getPackage());
        assertEquals("https://www.site.com/help/faq", external.getDataString());
    }
}
