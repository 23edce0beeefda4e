package installreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import analytics.events.AppPreferences;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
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
import org.robolectric.shadows.ShadowPackageManager;

/**
 * W7: on a fresh install the splash asks Play's install-referrer service; a short link in the referrer that the app's
 * handlers resolve is kept for the home to open, and the access-path tag after '&' is kept for tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    private static final String SERVICE_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aShortLinkInTheInstallReferrerIsKeptForTheHome() throws Exception {
        playStoreWithReferrer("http%3A%2F%2F127.0.0.1%3A8080%2FAbC123%26utm_source%3Dmailing");
        startSplash();

        assertEquals("http://127.0.0.1:8080/AbC123", storedLink());
        assertEquals("mailing", AppPreferences.INSTANCE.getProperty("prevAccessPath"));
    }

    @Test
    public void aReferrerThatIsNoShortLinkIsNotKept() throws Exception {
        playStoreWithReferrer("https%3A%2F%2Fwww.site.com%2Fhotels%2F12");
        startSplash();

        assertNull(storedLink());
        assertNull(AppPreferences.INSTANCE.getProperty("prevAccessPath"));
    }

    private String storedLink() {
        return app.getSharedPreferences("INSTALL_REFERRER_URL_PREFERENCES", Context.MODE_PRIVATE)
                .getString("INSTALL_REFERRER_URL_KEY", null);
    }

    /** Play Store (a compatible version) with its referrer service answering [referrer] for this app. */
    private void playStoreWithReferrer(String referrer) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.versionCode = 80837300;
        packages.installPackage(play);
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter(SERVICE_ACTION));
        // As on a device, closing the connection reports no disconnect.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", app.getPackageName().equals(request.getString("package_name")) ? referrer : null);
                details.putLong("install_begin_timestamp_seconds", 1_700_000_000L);
                return details;
            }
        });
    }

    /** Launches the app: the app's URI handlers (remote config) resolve one-segment links on any host. */
    private void startSplash() throws Exception {
        String handlers = "[{\"regex\":\"/[A-Za-z0-9]+\",\"controllerType\":\"webview\",\"requirements\":[\"notInWLDomain\"]}]";
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(), new JSONObject()
                .put("AND_HANDLERS_CONFIG", handlers)
                .put("AND_HANDLERS_DOMAIN", "[{\"regexDomain\":\"(.*\\\\.)?site\\\\.com\"}]")
                .toString().getBytes(StandardCharsets.UTF_8));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadow.getNextStartedActivity() != null) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened nothing within 15 s");
    }
}
