package installreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import analytics.events.AppPreferences;
import app.analytics.StartupTasks;
import app.core2.BaseApplication;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import backend.Backend;

import com.ixnerex.whitelabel.app.ui.ShortLinkDispatchTest;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * W6/W7: on a fresh install the splash asks Play's install-referrer service; a short link in the referrer that the app's
 * shipped handlers resolve is kept, and the home opens the page it stands for, once; the access-path tag after '&' is kept for
 * tracking. A later start of the same install asks Play no more and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    private static final String SERVICE_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    private static final String PAGE = "https://www.travel.example/hoteles/?from=friend";

    private final Application app = RuntimeEnvironment.getApplication();

    private final AtomicInteger referrerAsked = new AtomicInteger();

    /** Each test is a fresh install: the app's store (bound by the JVM's first test, whose start saved its version) is empty. */
    @Before
    public void freshInstall() {
        AppPreferences.INSTANCE.getSharedPreferences().edit().clear().commit();
    }

    @Test
    public void aShortLinkInTheInstallReferrerIsKeptForTheHome() throws Exception {
        Backend.start();
        String shortLink = ShortLinkDispatchTest.shorten(PAGE);
        playStoreWithReferrer(Uri.encode(shortLink + "&utm_source=whatsapp"));
        Intent home = startSplash();

        assertEquals(shortLink, storedLink());
        assertEquals("whatsapp", AppPreferences.INSTANCE.getProperty("prevAccessPath"));

        // The home opens the page the short link stands for (through the splash, which forwards it).
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(screen).getNextStartedActivity();
            opened = opened == null || opened.hasExtra("deeplink") ? opened : null;
            Thread.sleep(50);
        }
        assertNotNull(opened);
        assertEquals(PAGE, opened.getStringExtra("deeplink"));

        // It opens once: a later cold start of the same install (a new process: the splash runs its start-up steps again)
        // counts as no fresh install, asks Play for no referrer, and its home opens no page.
        StartupTasks steps = BaseApplication.getInstance().getSettings().getStartupTasks();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.load2((List) steps.getHandlers(), c));
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, startSplash()).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(second).getNextStartedActivity();
            assertTrue(String.valueOf(next), next == null || !next.hasExtra("deeplink"));
            Thread.sleep(50);
        }
        assertNull(storedLink());
        assertEquals(1, referrerAsked.get());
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
                referrerAsked.incrementAndGet();
                Bundle details = new Bundle();
                details.putString("install_referrer", app.getPackageName().equals(request.getString("package_name")) ? referrer : null);
                details.putLong("install_begin_timestamp_seconds", 1_700_000_000L);
                return details;
            }
        });
    }

    /** Launches the app on a fresh install (the shipped link handlers) past the onboarding; the screen it opens. */
    private Intent startSplash() throws Exception {
        app.getSharedPreferences("siteSharePreferences", Context.MODE_PRIVATE).edit().putInt("onboarding_state", 7).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened nothing within 15 s");
    }
}
