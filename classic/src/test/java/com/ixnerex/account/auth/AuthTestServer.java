/*
 * Runs a local HTTP server on a loopback port that records every request it gets and answers each
 * with the next queued status and body, then configures Environment and AuthApi the way the app
 * does and points LoginConnector at that server. A test queues replies with reply before it
 * triggers a call. The handler thread records the request and takes the oldest reply under the
 * instance lock, which reply also holds, so replies go out in the order they were queued. await
 * pumps the Robolectric main looper so that callbacks posted there can run.
 */
package com.ixnerex.account.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.network.LoginConnector;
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
import java.util.function.BooleanSupplier;

/** Test helper: a local login server with queued replies, and AuthApi started against it as the app starts it. */
public class AuthTestServer {

    /**
     * Each entry joins method and URI, body, and the session header with '|', so a logout sent
     * with token L2 ends in "|L2"; a request without the header ends in "|null", because getFirst
     * returns null and string concatenation writes it as "null".
     */
    public final List<String> requests = new ArrayList<>(); // "METHOD uri|body|X-Session-Token"
    private final Deque<String[]> replies = new ArrayDeque<>(); // {status, body}
    private final HttpServer server;

    public AuthTestServer(Application app) throws Exception {
        // AuthApi and LoginConnector keep their instance in statics; start each test afresh.
        for (Class<?> c : new Class<?>[]{AuthApi.class, LoginConnector.class}) {
            // The field must be named INSTANCE in both classes, or getDeclaredField throws and the
            // test fails in setUp.
            java.lang.reflect.Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Port 0 lets the system pick a free port, which is read back when the endpoint is set; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            // The whole request body is read before replying, so the recorded entry holds the
            // complete body.
            try (InputStream is = ex.getRequestBody()) { is.transferTo(in); }
            String[] r;
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + "|" + in.toString("UTF-8")
                        + "|" + ex.getRequestHeaders().getFirst("X-Session-Token"));
                r = replies.poll();
            }
            byte[] body = r[1].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            // An empty reply body gives length 0, which HttpServer treats as chunked encoding;
            // closing the exchange ends the chunked stream with no content.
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
        AuthApi.init(app);
        // The endpoint uses the port the server actually bound to, with a trailing slash before
        // the request paths.
        LoginConnector.changeEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public synchronized void reply(int status, String body) {
        replies.add(new String[]{String.valueOf(status), body});
    }

    public void stop() {
        // A delay of 0 closes the server at once, so later calls cannot connect and fail on the
        // client side.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (or about five seconds pass). */
    public static void await(BooleanSupplier condition) {
        // 200 rounds of 25 ms give the five seconds; each round idles the main looper so results
        // posted there reach the callbacks. Running out of rounds returns quietly, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
