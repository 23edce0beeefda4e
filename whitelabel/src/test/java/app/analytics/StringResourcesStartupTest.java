/*
 * One Robolectric test writes the remote config file, checks that a key still resolves to itself,
 * launches the splash as the launcher would, and waits until the splash starts its next screen, by
 * which point the start-up tasks should have run. The same StringResources instance is then
 * checked for the country override, the default fallback with formatting, a missing optional key
 * and the cleared cookies. The wait idles the main looper and sleeps between checks, giving up
 * after about 15 s.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import app.core2.BaseApplication;

import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * W44: the splash's start-up tasks read the remote string resources (AND_STRING_RESOURCES: the site country's texts over the
 * default ones) that the app's texts resolve through, and clear the WebView cookies when AND_REMOVE_ALL_COOKIES_CONFIG targets the build.
 */
@RunWith(RobolectricTestRunner.class)
public class StringResourcesStartupTest {

    @Test
    public void startupLoadsTheRemoteStringsAndClearsTheCookies() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppInitializer settings = BaseApplication.getInstance().getSettings();
        // The country is chosen before the splash runs, so the start-up read picks the country
        // entry keyed "AR-UY" for it.
        settings.selectCountry("UY");
        // TRIPS_TITLE is overridden for the country; PRICE exists only in the defaults, so it must
        // fall back to them.
        JSONObject strings = new JSONObject()
                .put("default", new JSONObject().put("TRIPS_TITLE", "Trips").put("PRICE", "From %s"))
                .put("countries", new JSONObject().put("AR-UY", new JSONObject().put("TRIPS_TITLE", "Viajes")));
        // The remote config as fetched (the stand-in reads files/remote_config.json).
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(), new JSONObject()
                .put("AND_STRING_RESOURCES", strings.toString())
                .put("AND_REMOVE_ALL_COOKIES_CONFIG", "[{}]")
                .toString().getBytes(StandardCharsets.UTF_8));
        // A cookie set before the splash, so hasCookies can only turn false through the start-up
        // task.
        CookieManager.getInstance().setCookie("https://www.site.com", "session=abc");
        StringResources texts = settings.getStringResources();
        // Before the remote strings are read, a key resolves to itself.
        assertEquals("TRIPS_TITLE", texts.resolve("TRIPS_TITLE"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        awaitNextScreen(splash);

        assertEquals("Viajes", texts.resolve("TRIPS_TITLE"));
        // The default "From %s" with "300" filled in.
        assertEquals("From 300", texts.resolve("PRICE", "300"));
        // Unlike resolve, resolveOptional gives null for a key in neither set.
        assertNull(texts.resolveOptional("MISSING"));
        assertFalse(CookieManager.getInstance().hasCookies());
    }

    private static void awaitNextScreen(SplashActivity splash) throws InterruptedException {
        ShadowActivity shadow = shadowOf(splash);
        // 300 passes of 50 ms give the 15 s in the failure message.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadow.getNextStartedActivity() != null) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("the splash opened nothing within 15 s", false);
    }
}
