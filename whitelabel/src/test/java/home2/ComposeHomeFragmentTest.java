package home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.AuthSetup;
import app.cookies.CookieDomains;
import app.errors.handling.HomeViewModel;
import app.fragment.FragmentInfo;
import app.home.nav.HomeIntentFactory;

import com.gm.despegar.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType;
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment;
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.net.BindException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W3: a link of the site's domain opens the native home (in the home tab: the home screen with it; another site: a web
 * screen), whose header comes from the home service (resource/shifu); the
 * home is kept with its ETag: within the refresh interval no call is made, after it the ETag is sent back and "not modified"
 * keeps the stored home.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeHomeFragmentTest {

    private static final String HOME = "{\"header\":{\"background\":{\"color\":\"#112233\"},\"title\":{\"default\":\"Hola\"},"
            + "\"cart\":{\"text\":\"Carrito\"},\"products\":[]}}";
    private static final String INFO = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO";
    private MockWebServer server = new MockWebServer();
    /** The home service's answers, in order; the requests it got. Other calls of the screen get 404. */
    private final BlockingQueue<MockResponse> answers = new LinkedBlockingQueue<>();
    private final BlockingQueue<RecordedRequest> homeCalls = new LinkedBlockingQueue<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theHeaderComesFromTheHomeServiceAndIsKeptWithItsETag() throws Exception {
        answers.add(new MockResponse().setBody(HOME).setHeader("Etag", "e1"));
        answers.add(new MockResponse().setResponseCode(304));
        HomeViewModel home = openHome();
        RecordedRequest first = homeCalls.poll(10, TimeUnit.SECONDS);
        assertEquals("/backend-mobile/v1/resource/shifu", Uri.parse(first.getPath()).getPath());
        assertEquals("1:despegar", Uri.parse(first.getPath()).getQueryParameter("channel_id"));
        assertNull(first.getHeader("If-None-Match"));
        HomeDto shown = await(home);
        assertEquals("Hola", shown.getProfileUser().getGreeting());
        assertEquals("Carrito", shown.getCart().getText());
        assertEquals("#112233", shown.getBackground().getColor());

        // In the home tab the same link opens the home screen with this fragment; another site's link opens a web screen.
        HomeIntentFactory links = new HomeIntentFactory(RuntimeEnvironment.getApplication(), 1);
        Intent tab = links.createIntent(Uri.parse("https://www.site.com/"), NavigationType.PUSH, "home", null, null);
        assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(ComposeHomeFragment.class.getName(), ((FragmentInfo) tab.getParcelableExtra(INFO)).getFragmentClassName());
        Intent other = links.createIntent(Uri.parse("https://other.example/"), NavigationType.PUSH, "home", null, null);
        assertEquals(WebViewFragment.class.getName(), ((FragmentInfo) other.getParcelableExtra(INFO)).getFragmentClassName());

        // Within the refresh interval the stored home is used: no call.
        home.load();
        assertNull(homeCalls.poll(1, TimeUnit.SECONDS));
        assertEquals("Hola", await(home).getProfileUser().getGreeting());

        // After it (remote interval 0 h) the ETag goes back; "not modified" keeps the stored home.
        Context app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(),
                "{\"HOME_SHIFU_REFRESH_INTERVAL_IN_HOURS\":\"0\"}".getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.setContext(app);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        home.load();
        RecordedRequest again = homeCalls.poll(10, TimeUnit.SECONDS);
        assertNotNull(again);
        assertEquals("e1", again.getHeader("If-None-Match"));
        assertEquals("Hola", await(home).getProfileUser().getGreeting());
    }

    /** Opens the home link as the router's default factory does (mode 1), the site's country domain being www.site.com. */
    private HomeViewModel openHome() throws Exception {
        startBackend();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/backend-mobile/v1/resource/shifu")) {
                    return new MockResponse().setResponseCode(404);
                }
                homeCalls.add(request);
                MockResponse answer = answers.poll();
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        AuthSetup.INSTANCE.load(); // the splash's start-up step that sets up the auth module
        CookieDomains.countries = List.of(new Country("US", "United States", "https://img/us.png", "www.site.com"));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new HomeIntentFactory(app, 1)
                .createIntent(Uri.parse("https://www.site.com/"), NavigationType.MODAL, null, null, null);
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertEquals(ComposeHomeFragment.class, shown.getClass());
        // The home loads once it is drawn.
        for (int i = 0; i < 100 && homeCalls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return new ViewModelProvider(shown).get(HomeViewModel.class);
    }

    /** The home once loaded (with its header), after the main looper ran the load's result. */
    private static HomeDto await(HomeViewModel home) throws InterruptedException {
        for (int i = 0; i < 100 && home.getStateFlow().getValue().getProfileUser() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getStateFlow().getValue();
    }

    /** Starts the backend of the app's setting (this machine, port 8080), waiting while another test run holds the port. */
    private void startBackend() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                server.start(8080);
                return;
            } catch (BindException busy) {
                if (tries == 120) {
                    throw busy;
                }
                server = new MockWebServer();
                Thread.sleep(500);
            }
        }
    }
}
