/*
 * Robolectric tests for the boarding pass screen, run end to end. launch saves a user session when
 * asked, then sends a site link through the app's link router to BoardingPassActivity. serve
 * starts a mock backend whose dispatcher answers the trip-products call with one product, and
 * every other path with the given pass body and status. open steps the main looper until the
 * backend has seen two requests and the screen's view model stops loading, then returns that final
 * state. The server field is shared state: startBackend may replace it, and the @After hook shuts
 * down whichever instance is current.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.AuthSetup;
import app.boardingpass.BoardingPassError;
import app.boardingpass.BoardingPassViewModel;
import app.boardingpass.BoardingPassViewState;
import app.core2.BaseApplication;
import app.home.nav.UriHandlerManager;
import app.support3.JsonMapper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;

import kotlin.text.Regex;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * W26: the "boardingPass" link opens the boarding pass screen behind a login gate; logged in, it shows one tab per flight
 * segment of the trip's products (trip-products-info, then the boarding-pass information of each product with the carrier
 * of its first segment); a product whose pass can't be had is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardingPassActivityTest {

    /**
     * Not final because startBackend swaps in a fresh instance after each failed bind, so helpers
     * and asserts must always read it through the field.
     */
    private MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Releases the fixed port for the next test or run; startBackend in another run waits on
        // exactly this release.
        server.shutdown();
    }

    @Test
    public void loggedInTheBoardingPassShowsTheTripsPasses() throws Exception {
        // A pass body with one segment holding one image id, served with 200 to the boarding-pass
        // call.
        serve("{\"data\":[{\"segment\":\"EZE-MIA\",\"boarding_pass\":[{\"id\":\"http://127.0.0.1:8080/bp1.png\"}]}]}", 200);
        BoardingPassViewState state = open(true);
        assertEquals(1, state.getTabs().size());
        assertEquals("EZE-MIA", state.getTabs().get(0).getTitle());
        assertEquals(List.of("http://127.0.0.1:8080/bp1.png"), state.getTabs().get(0).getImageUrls());
        assertNull(state.getError());
        // The first recorded request is the trip-products call; dropping it makes the next
        // takeRequest return the pass request.
        server.takeRequest();
        // P1 comes from the trip-products answer. AR is the marketing carrier of the first segment
        // of its first route, not LA from the second segment.
        assertEquals("/backend-mobile/v1/boarding-pass/information?product_id=P1&carrier_code=AR", server.takeRequest().getPath());
    }

    @Test
    public void aPassThatCantBeHadIsLeftOut() throws Exception {
        // A 500 on the pass call drops the only product, so no tabs are left and the state carries
        // NO_BOARDING_PASSES.
        serve("{}", 500);
        BoardingPassViewState state = open(true);
        assertTrue(state.getTabs().isEmpty());
        assertEquals(BoardingPassError.NO_BOARDING_PASSES, state.getError());
    }

    @Test
    public void loggedOutTheBoardingPassAsksForLogin() throws Exception {
        // No session is saved, so the screen must hand off to login instead of syncing.
        BoardingPassActivity activity = launch(false);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with a referrer string naming this flow.
        assertEquals("BoardingPass", login.getStringExtra(LoginHomeActivity.REFERRER));
        // No pass fragment was added, so open's get(0) would fail here; logged-out runs use launch
        // directly.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    /**
     * The dispatcher tells calls apart only by path prefix, so any path other than trip-products,
     * the pass call included, gets passCode and pass.
     */
    private void serve(String pass, int passCode) throws Exception {
        startBackend();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, which is why a prefix match is used rather
                // than equality.
                if (request.getPath().startsWith("/backend-mobile/v1/trip-products-info")) {
                    // One product P1 with one route of two segments, AR then LA, so the carrier
                    // choice of the first segment is observable.
                    return new MockResponse().setBody("{\"flights_info_list\":[{\"product_id\":\"P1\","
                            + "\"routes\":[{\"segments\":[{\"marketing_carrier_code\":\"AR\"},{\"marketing_carrier_code\":\"LA\"}]}]}]}");
                }
                return new MockResponse().setResponseCode(passCode).setBody(pass);
            }
        });
    }

    private BoardingPassActivity launch(boolean loggedIn) throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the test's clock moves (the loading spinner never ends)
        AuthSetup.INSTANCE.load(); // the splash's start-up step that sets up the auth module
        // The session is saved synchronously before the activity is built, so the screen's login
        // check already finds it.
        if (loggedIn) {
            User user = new User();
            user.id = "u1";
            UserSessionApi.get().saveUserSessionSync(new UserSession("access-token-1", "refresh-token-1", "device", user, null, new Date()), "test");
        }
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        // One handler, parsed with the app's own Jackson mapper, maps any path starting with
        // /boarding-pass to the native id boardingPass.
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue(
                "[{\"regex\":\"/boarding-pass.*\",\"controllerType\":\"native\",\"nativeId\":\"boardingPass\"}]",
                new TypeReference<ArrayList<UriHandler>>() { }));
        // Accepts site.com and any subdomain, so the www host of the link below matches.
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));
        // The router must pick BoardingPassActivity from the link; productID=P1 rides along in the
        // intent.
        Intent intent = router.resolveIntent2(Uri.parse("https://www.site.com/boarding-pass?productID=P1"), null).getIntent();
        assertEquals(BoardingPassActivity.class.getName(), intent.getComponent().getClassName());
        // Only create runs here, so connectivity can be faked before start and resume draw the
        // screen.
        ActivityController<BoardingPassActivity> screen = Robolectric.buildActivity(BoardingPassActivity.class, intent).create();
        // The device is online (the pass screen reads it once, as it is drawn).
        ConnectivityManager network = screen.get().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Marks the active network as having internet, so the screen takes its online path.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        // Drives the rest of the lifecycle up to visible, which is where drawing and the sync
        // begin.
        return screen.start().postCreate(null).resume().visible().get();
    }

    /** The screen's state once the products' sync has answered. */
    private BoardingPassViewState open(boolean loggedIn) throws Exception {
        BoardingPassActivity activity = launch(loggedIn);
        // The first fragment is the pass screen; its view model is the one read below.
        Fragment screen = activity.getSupportFragmentManager().getFragments().get(0);
        // The pass screen is drawn, then syncs (trip products, then each product's pass).
        for (int i = 0; i < 100 && server.getRequestCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Asking the provider with the fragment as owner returns the view model instance the
        // fragment itself uses.
        BoardingPassViewModel viewModel = new ViewModelProvider(screen).get(BoardingPassViewModel.class);
        // idle runs queued main-thread work without moving the clock; 200 rounds of 50 ms give the
        // answers about 10 s of real time.
        for (int i = 0; i < 200 && viewModel.getState().getValue().getLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If loading never ended within the bounds, the state is returned anyway and the test's
        // asserts report it.
        return viewModel.getState().getValue();
    }

    /** Starts the backend of the app's setting (this machine, port 8080), waiting while another test run holds the port. */
    private void startBackend() throws Exception {
        // At most 121 attempts 500 ms apart, so a busy port is waited on for about a minute.
        for (int tries = 0; ; tries++) {
            try {
                server.start(8080);
                return;
            } catch (BindException busy) {
                // After the 120th retry the bind failure is rethrown and fails the test.
                if (tries == 120) {
                    throw busy;
                }
                // Each attempt uses a fresh server rather than retrying start on the one whose
                // bind failed.
                server = new MockWebServer();
                Thread.sleep(500);
            }
        }
    }
}
