/*
 * Checks LocalLoginStep3Presenter's password submission through LoginConnector against a loopback
 * HttpServer: on success the saved session, and on failure the view callback chosen for each
 * error. setUp resets the static instances of AuthApi and LoginConnector and starts a handler that
 * records method, URI, X-Device and request body, then answers with the next queued JSON reply. It
 * then fills Environment, initialises AuthApi and redirects the connector to the server. Tests
 * queue a reply, call submit, then wait with awaitCall, which waits for the expected name itself
 * rather than for any new call.
 */
package com.ixnerex.account.auth.ui.login.local.step3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.environment.Environment;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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

/** C87: the password step of the e-mail login, through LoginConnector against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalLoginStep3PresenterTest {

    private HttpServer server;
    /**
     * Status as text plus body. The handler takes one entry per request, oldest first.
     */
    private final Deque<String[]> replies = new ArrayDeque<>(); // {status, body}
    /**
     * The three fields are joined by "|". With no X-Device header the middle field reads "null",
     * so "|null|" in the text marks an unsigned request.
     */
    private final List<String> requests = new ArrayList<>();   // "METHOD uri|x-device|body"
    /**
     * Names of view callbacks in arrival order; a finish entry carries the user's name, for
     * example "finish:Ana".
     */
    private final List<String> calls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AuthApi and LoginConnector keep their instance in statics; start each test afresh.
        for (Class<?> c : new Class<?>[]{AuthApi.class, LoginConnector.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            // The whole body is read before replying, so the recorded entry holds the JSON
            // credentials the first test looks for.
            try (InputStream is = ex.getRequestBody()) { is.transferTo(in); }
            synchronized (requests) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + "|"
                        + ex.getRequestHeaders().getFirst("X-Device") + "|" + in.toString("UTF-8"));
            }
            String[] r = replies.poll();
            byte[] body = r[1].getBytes(StandardCharsets.UTF_8);
            // Every reply, error bodies included, is labelled as JSON.
            ex.getResponseHeaders().add("Content-Type", "application/json");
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
        // Initialised after the static reset, so the session saved by a successful login is read
        // back from the AuthApi built here.
        AuthApi.init(app);
        LoginConnector.changeEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void loginWithPasswordSavesSessionAndShowsFinish() throws Exception {
        // Tokens sit at the top level and the user is nested. The asserts read "AT" and the user's
        // name "Ana" back from the saved session, and the view receives "Ana" through
        // showFinishStep.
        replies.add(new String[]{"200", "{\"access_token\":\"AT\",\"refresh_token\":\"RT\","
                + "\"user\":{\"id\":\"7\",\"name\":\"Ana\",\"email\":\"ana@x.test\"}}"});
        submit("ana@x.test", "secret1");

        awaitCall("finish:Ana");
        String req = requests.get(0);
        // Site and language travel in the query string while username and password travel in the
        // JSON body, so the checks look at different parts of the recorded string.
        assertTrue(req, req.startsWith("POST /35/9.1/0.3.0/login?"));
        assertTrue(req, req.contains("site=AR") && req.contains("language=es"));
        assertTrue(req, req.contains("\"username\":\"ana@x.test\"") && req.contains("\"password\":\"secret1\""));
        assertTrue(req, !req.contains("|null|")); // the request is signed (X-Device)
        // The session may be stored after the finish callback has been recorded, so this loops
        // with the same 25 ms idle, up to 200 rounds, until AuthApi holds one.
        for (int i = 0; i < 200 && AuthApi.get().getUserSession() == null; i++) idle();
        UserSession saved = AuthApi.get().getUserSession();
        assertEquals("AT", saved.accessToken);
        assertEquals("Ana", saved.user.name);
    }

    @Test
    public void rejectedOrOfflineLoginShowsTheMatchingError() throws Exception {
        // 400 asking to notify: the server's own message.
        replies.add(new String[]{"400", "{\"notify\":true,\"title\":\"T\",\"message\":\"Blocked\"}"});
        submit("ana@x.test", "secret1");
        awaitCall("custom:Blocked");
        // 400 without notify, and 401: invalid credentials.
        replies.add(new String[]{"400", "{\"notify\":false}"});
        submit("ana@x.test", "secret1");
        awaitCall("invalid");
        // Cleared because "invalid" is already in the list from the 400 case. awaitCall would
        // otherwise stop at once, before the 401 reply had been handled.
        calls.clear();
        replies.add(new String[]{"401", "{}"});
        submit("ana@x.test", "secret1");
        awaitCall("invalid");
        // Offline: no request leaves the device.
        int sent = requests.size();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("ana@x.test", "secret1");
        awaitCall("noNetwork");
        assertEquals(sent, requests.size());
    }

    /**
     * getPassword returns the given password and validatePassword always passes, so every submit
     * moves on to the request unless the device is offline.
     */
    private void submit(String email, final String password) {
        LocalLoginStep3Presenter presenter = new LocalLoginStep3Presenter();
        presenter.initialize(new LocalLoginStep3.View() {
            public void setTitleEmail(String e) { }
            public void showLocalLoginStep4Step(String e) { }
            public void showFinishStep(String name) { calls.add("finish:" + name); }
            public String getPassword() { return password; }
            public boolean validatePassword() { return true; }
            public void hideLoading() { }
            public void showLoading() { }
            public void showGenericErrorMessage() { calls.add("generic"); }
            public void showNoNetworkErrorMessage() { calls.add("noNetwork"); }
            public void showInvalidCredentialsErrorMessage() { calls.add("invalid"); }
            public void showCustomErrorMessage(CustomErrorResponse r) { calls.add("custom:" + r.getMessage()); }
        }, email);
        presenter.onCompleteForm();
    }

    /**
     * Stops as soon as expected appears anywhere in calls. The assert still compares the last
     * entry, so a matching call followed by a different one fails.
     */
    private void awaitCall(String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.contains(expected); i++) idle();
        assertEquals(expected, calls.isEmpty() ? null : calls.get(calls.size() - 1));
    }

    /**
     * The sleep gives the server and the connector's threads time to work; idling the main looper
     * then runs whatever they posted to the main thread.
     */
    private static void idle() {
        try { Thread.sleep(25); } catch (InterruptedException ignored) { }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
