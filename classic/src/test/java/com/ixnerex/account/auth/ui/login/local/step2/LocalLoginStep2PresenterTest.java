/*
 * Drives LocalLoginStep2Presenter's magic-link request from start to end against an in-process
 * HttpServer on a free loopback port, and records which view callbacks the presenter makes. setUp
 * clears LoginConnector's static instance and starts the server, whose one handler logs each
 * request and answers it with the next queued reply. It then fills Environment and points
 * LoginConnector at the server. Each test queues replies before calling chooseMagicLink, and the
 * handler polls the deque, so every request takes exactly one reply, oldest first. awaitCall then
 * waits for the outcome.
 */
package com.ixnerex.account.auth.ui.login.local.step2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.environment.Environment;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C87, e-mail login, step 2: ask for a magic link through LoginConnector, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalLoginStep2PresenterTest {

    private HttpServer server;
    /**
     * Each entry holds a status code as text and a body. The handler removes one entry per
     * request, in the order they were added.
     */
    private final Deque<String[]> replies = new ArrayDeque<>(); // {status, body}
    /**
     * Written on the server's thread under a lock on the list itself. A missing X-Device header is
     * joined in as the text "null", which is what the signing check looks for.
     */
    private final List<String> requests = new ArrayList<>();   // "METHOD uri|X-Device"
    /**
     * View callbacks in arrival order, for example "custom:Blocked". awaitCall compares only the
     * latest entry.
     */
    private final List<String> calls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // LoginConnector keeps its instance (and context) in a static; start each test afresh.
        java.lang.reflect.Field f = LoginConnector.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
        // Port 0 asks the system for any free port; the real port is read back from getAddress
        // when the endpoint is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            synchronized (requests) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + "|" + ex.getRequestHeaders().getFirst("X-Device"));
            }
            String[] r = replies.poll();
            byte[] body = r[1].getBytes(StandardCharsets.UTF_8);
            // The length is the body's byte count. For the empty success body that is 0, which
            // HttpServer treats as output of any length, ended by closing the exchange.
            ex.sendResponseHeaders(Integer.parseInt(r[0]), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // As AccountAppLifecycleCallback configures it at start-up.
        Environment.INSTANCE.setAppVersion("9.1");
        Environment.INSTANCE.setUow("uow-1");
        Environment.INSTANCE.setClientInfo("{}");
        Environment.INSTANCE.setSite("AR");
        Environment.INSTANCE.setLanguage("es");
        // Rebuilds the connector from the reset state with this test's application. The endpoint
        // change then points it at the port the server was given.
        LoginConnector.init(app);
        LoginConnector.changeEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void magicLinkRequestLeadsToFinishStep() throws Exception {
        // A 200 with an empty body is enough for the finish step. In the expected URI, "9.1" comes
        // from Environment's app version, site and language come from setUp, and the e-mail's @ is
        // encoded as %40.
        replies.add(new String[]{"200", ""});
        chooseMagicLink("ana@x.test");
        awaitCall("finish");
        String req = requests.get(0);
        assertTrue(req, req.startsWith("GET /35/9.1/0.3.0/magic-link?email=ana%40x.test&site=AR&language=es|"));
        assertTrue(req, !req.endsWith("|null")); // signed with X-Device
    }

    @Test
    public void rejectedOrOfflineRequestShowsTheMatchingError() throws Exception {
        // The reply's notify flag picks the callback: true passes the server's message to
        // showCustomErrorMessage, false falls back to the generic message, as the two awaited
        // names show.
        replies.add(new String[]{"400", "{\"notify\":true,\"title\":\"T\",\"message\":\"Blocked\"}"});
        chooseMagicLink("ana@x.test");
        awaitCall("custom:Blocked");
        replies.add(new String[]{"400", "{\"notify\":false}"});
        chooseMagicLink("ana@x.test");
        awaitCall("generic");
        // Offline: the request never leaves the device.
        int sent = requests.size();
        // Clearing Robolectric's active network info makes the device look offline to the
        // presenter's connectivity check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chooseMagicLink("ana@x.test");
        awaitCall("noNetwork");
        assertEquals(sent, requests.size());
    }

    /**
     * A new presenter and view are built on every call, so nothing from an earlier request in the
     * same test carries over. Only the outcome callbacks record anything.
     */
    private void chooseMagicLink(String email) {
        LocalLoginStep2Presenter presenter = new LocalLoginStep2Presenter();
        presenter.initialize(new LocalLoginStep2.View() {
            public void showLocalLoginStep1() { }
            public void showLocalLoginStep3() { }
            public void showFinishStep() { calls.add("finish"); }
            public void showLoading() { }
            public void hideLoading() { }
            public void showCustomErrorMessage(CustomErrorResponse r) { calls.add("custom:" + r.getMessage()); }
            public void showGenericErrorMessage() { calls.add("generic"); }
            public void showNoNetworkErrorMessage() { calls.add("noNetwork"); }
        });
        presenter.configure(email);
        presenter.onMagicLinkSelected();
    }

    /**
     * Polls up to 200 rounds, 25 ms apart (about 5 seconds), and runs pending main-looper work
     * each round so callbacks posted to the main thread fire. It stops at the first new entry of
     * any kind, then asserts that the latest entry equals expected. If no call was ever recorded,
     * it compares against null.
     */
    private void awaitCall(String expected) {
        int before = calls.size();
        for (int i = 0; i < 200 && calls.size() == before; i++) {
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, calls.isEmpty() ? null : calls.get(calls.size() - 1));
    }
}
