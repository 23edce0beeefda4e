package com.ixnerex.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import app.bottomsheet.BottomSheetHtmlFragment;
import app.flightstatus.FlightStatusIntentFactory;
import app.fragment.FragmentInfo;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity;
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment;
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.BottomSheetWebViewNavigation;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;
import com.ixnerex.whitelabel.home.widget.BottomNavigationView;
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext;
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel;
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser;
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar;
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.title.WlToolbarOnlyTitleMainView;
import com.ixnerex.whitelabel.pocBottomSheetWeb.BottomSheetWebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A fresh install (no fetched remote values, only the app's shipped remote_config_defaults.json):
 * W2 the home gets its tab bar and takes a tab sent to it while running; W40 the splash creates the channel pushes post to;
 * W5/W6 outside links are routed by the shipped handlers (each native id's screen, the web view, the browser, a short link's fallback),
 * and a link arriving before the splash ran does not come back to the dispatcher; W18 a page's sheet opens the web sheet
 * with its HTML, and the app's products link the web sheet whose loader reads the home's products; W21 a page's toolbar comes from the shipped navigation-bar default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rAR")
public class FreshInstallTest {

    private static final String SITE = "https://www.travel.example";

    @Test
    public void theHomeShowsTheShippedTabsAndThePushChannelExists() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(new File(app.getFilesDir(), "remote_config.json").exists());

        Intent homeIntent = throughTheSplash();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        HomeActivity home = controller.get();
        BottomNavigationView bar = waitForTabs(home);
        assertEquals(List.of("Home", "Trips", "Account"), texts(bar));
        assertEquals(0, bar.getSelectedIndex());

        // A tab sent to the running home (singleTask) is the one it selects.
        controller.newIntent(new Intent(app, HomeActivity.class)
                .putExtra("com.ixnerex.whitelabel.intent.extra.HOME_TAB_ID", "TripsTab"));
        home.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bar.getSelectedIndex());
        assertEquals("TripsTab", home.getIntent().getStringExtra("com.ixnerex.whitelabel.intent.extra.HOME_TAB_ID"));

        // The channel that pushes without one post to is created on the way out of the splash.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 100 && notifications.getNotificationChannel("generic") == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(notifications.getNotificationChannel("generic"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("generic").getImportance());
    }

    @Test
    public void outsideLinksAreRoutedByTheShippedHandlers() throws Exception {
        throughTheSplash();
        app.home.nav.UriHandlerManagerTest.installBrowser();

        // The flight-status link the app builds for a flight opens its native screen.
        String flight = new FlightStatusIntentFactory().buildFlightStatusUrl("1234", "AR", "2026-12-20", null, null);
        assertEquals(SITE + "/app/flightStatus?flightNumber=1234&carrierCode=AR&date=2026-12-20", flight);
        Intent status = target(dispatch(flight));
        assertEquals("com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity", status.getComponent().getClassName());
        assertEquals("1234", status.getData().getQueryParameter("flightNumber"));

        // A product home of the site opens in the app's web view, and so does any other page of the site.
        for (String page : new String[] {SITE + "/hoteles/", SITE + "/some/page?x=1"}) {
            Intent web = target(dispatch(page));
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), web.getComponent().getPackageName());
            assertEquals(page, page(web));
        }

        // A page of another site goes to the browser.
        Intent outside = target(dispatch("https://other.example/hoteles/"));
        assertEquals("com.example.browser", outside.getPackage());

        // A short link whose service can't answer: the short link itself is dispatched, on the short-link host that the
        // shipped handlers name, so in the app's web view.
        String shortLink = RuntimeEnvironment.getApplication().getString(R.string.wh5_short_link_url) + "Ab12";
        assertEquals(shortLink, page(target(dispatch(shortLink))));
    }

    @Test
    public void eachNativeIdOfTheShippedHandlersOpensItsScreen() throws Exception {
        throughTheSplash();
        // The site's link of each native id, and the screen (or the home's page) it opens.
        String[][] screens = {
                {"/login", "com.ixnerex.whitelabel.app.ui.LoginTransparentActivity"},
                {"/account/confirm?token=abc", "com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity"},
                {"/account/recover/password/t1", "com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity"},
                {"/notification", "com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity"},
                {"/app/rating", "com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity"},
                {"/app/videos-de-viaje?reels=r1", "com.ixnerex.whitelabel.reels.view.ReelsActivity"},
                {"/app/boardingpass?productID=P1", "com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity"},
                {"/app/debug", "com.ixnerex.whitelabel.debug.DebugSettingsActivity"},
                {"/app/tripMode", "app.flow2.TripModeFragment"},
                {"/app/home", "home2.ComposeHomeFragment"},
                {"/mobile-myAccount", "account.MyAccountFragment"},
        };
        Context app = RuntimeEnvironment.getApplication();
        for (String[] screen : screens) {
            Intent opened = target(dispatch(SITE + screen[0]));
            FragmentInfo info = opened.getParcelableExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO");
            assertEquals(screen[0], screen[1], info == null ? opened.getComponent().getClassName() : info.getFragmentClassName());
            assertNotNull(screen[0], app.getPackageManager().resolveActivity(opened, 0));
        }
        // The web sheet's links are the app's own: from outside they open the site's 404 page instead.
        assertEquals(SITE + "/404", page(target(dispatch(SITE + "/app/survey?x=1"))));
    }

    @Test
    public void aLinkBeforeTheSplashGoesThroughItAndNotBackToTheDispatcher() throws Exception {
        Intent viaSplash = target(dispatch(SITE + "/hoteles/"));
        assertEquals(SplashActivity.class.getName(), viaSplash.getComponent().getClassName());
        assertEquals(SITE + "/hoteles/", viaSplash.getStringExtra("deeplink"));

        // Once the splash has run, the link opens in the app's web view.
        Intent web = throughTheSplash(viaSplash);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), web.getComponent().getPackageName());
        assertEquals(SITE + "/hoteles/", page(web));
    }

    @Test
    public void theProductsLinkOpensTheSheetWhoseLoaderReadsTheHomeProducts() throws Exception {
        BlockingQueue<RecordedRequest> homeCalls = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/backend-mobile/v1/resource/shifu")) {
                    return new MockResponse().setResponseCode(404);
                }
                homeCalls.add(request);
                return new MockResponse().setBody("{\"header\":{\"title\":{\"default\":\"Hola\"},\"products\":[{\"id\":\"flights\",\"text\":\"Vuelos\"}]}}");
            }
        });
        server.start(8080);
        try {
            throughTheSplash();
            // A page's own sheet (its HTML, from a native trigger) opens in the web sheet, which shows that HTML.
            List<Intent> launched = new ArrayList<>();
            BottomSheetWebViewNavigation.INSTANCE.navigate("<p>Asientos</p>", SITE + "/seats", new ActivityResultLauncher<Intent>() {
                @Override
                public void launch(Intent input, ActivityOptionsCompat options) {
                    launched.add(input);
                }

                @Override
                public void unregister() {
                }

                @Override
                public ActivityResultContract<Intent, ?> getContract() {
                    return null;
                }
            }, app.core2.BaseApplication.getInstance().getSettings().getExceptionTracker(), false);
            assertEquals(1, launched.size());
            ResolveInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launched.get(0), 0);
            assertEquals(BottomSheetWebActivity.class.getName(), opens.activityInfo.name);
            BottomSheetWebActivity pageSheet = Robolectric.buildActivity(BottomSheetWebActivity.class, launched.get(0)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            BottomSheetHtmlFragment html = null;
            for (androidx.fragment.app.Fragment f : pageSheet.getSupportFragmentManager().getFragments()) {
                html = f instanceof BottomSheetHtmlFragment ? (BottomSheetHtmlFragment) f : html;
            }
            assertNotNull(html);
            assertEquals("<p>Asientos</p>", shadowOf(html.getWebView()).getLastLoadDataWithBaseURL().data);

            // The app's own products link (the site sanitises it when it comes from outside) opens the web bottom sheet.
            Intent sheet = app.core2.BaseApplication.getInstance().settings().getUriHandlerManager()
                    .resolveIntent2(Uri.parse(SITE + "/app/shifu-products"), null).getIntent();
            assertEquals(BottomSheetWebActivity.class.getName(), sheet.getComponent().getClassName());
            BottomSheetWebActivity activity = Robolectric.buildActivity(BottomSheetWebActivity.class, sheet).setup().get();
            // Its products loader reads the home's products; with no index page to show them in, the sheet closes.
            RecordedRequest products = homeCalls.poll(10, TimeUnit.SECONDS);
            assertNotNull(products);
            assertEquals("/backend-mobile/v1/resource/shifu", Uri.parse(products.getPath()).getPath());
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(activity.isFinishing());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aPageOfTheSiteGetsTheShippedNavigationBar() throws Exception {
        // W21 before the partner configuration was ever fetched: the toolbar of a web page takes the app's default.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WlToolbar toolbar = new WlToolbar(screen);
        screen.setContentView(toolbar);
        toolbar.onNavigationContextChange(new WebViewNavigationBarContext(SITE + "/hoteles/"));
        shadowOf(Looper.getMainLooper()).idle();
        WlToolbarOnlyTitleMainView title = find(toolbar, WlToolbarOnlyTitleMainView.class);
        assertNotNull("no title toolbar", title);

        // The page then names itself in it.
        toolbar.updateContentMainView(GsonParser.INSTANCE.getGson().fromJson("{\"main_view\":{\"title\":\"Hoteles\"}}",
                TitleWebViewNavigationBarModel.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(title).contains("Hoteles"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The splash of a launch past the onboarding, up to the screen it opens. */
    private static Intent throughTheSplash() throws InterruptedException {
        return throughTheSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static Intent throughTheSplash(Intent launch) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("siteSharePreferences", Context.MODE_PRIVATE).edit().putInt("onboarding_state", 7).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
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

    private static List<Intent> dispatch(String link) throws InterruptedException {
        DeepLinkDispatcherActivity dispatcher = Robolectric.buildActivity(DeepLinkDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        for (int i = 0; i < 200 && !dispatcher.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(dispatcher.isFinishing());
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(dispatcher).getNextStartedActivity(); i != null; i = shadowOf(dispatcher).getNextStartedActivity()) {
            started.add(i);
        }
        return started;
    }

    /** The screen a link opened (a bare home may be started behind it). */
    private static Intent target(List<Intent> started) {
        assertFalse("nothing opened", started.isEmpty());
        return started.stream().filter(i -> i.getComponent() == null || !HomeActivity.class.getName().equals(i.getComponent().getClassName())
                        || i.hasExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO"))
                .findFirst().orElse(started.get(0));
    }

    /** The page a web-view screen's intent loads. */
    private static String page(Intent web) {
        FragmentInfo info = web.getParcelableExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO");
        assertEquals(WebViewFragment.class.getName(), info.getFragmentClassName());
        return String.valueOf(info.getArguments().getParcelable("com.ixnerex.whitelabel.fragment.argument.URI"));
    }

    private static BottomNavigationView waitForTabs(Activity home) throws InterruptedException {
        BottomNavigationView bar = home.findViewById(R.id.navigationView);
        for (int i = 0; i < 200 && texts(bar).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return bar;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
