package com.ixnerex.whitelabel.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.analytics.AuthSetup;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support for the login jobs: the login web API at the app's backend setting (http://127.0.0.1:8080/, path
 * login-wapi/android/{os}/{app}/{auth}/...), answering each "METHOD path-end" as told (404 otherwise).
 */
public final class LoginBackend {

    private MockWebServer server;
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> seen = new ArrayList<>();

    public LoginBackend answer(String method, String pathEnd, int code, String body) {
        answers.put(method + " " + pathEnd, new MockResponse().setResponseCode(code).setBody(body));
        return this;
    }

    /** Starts the server (port 8080 may be busy for a while with another test run) and the app's auth start-up step. */
    public void start() throws Exception {
        retrofitAsOnADevice();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    String[] key = answer.getKey().split(" ");
                    if (request.getMethod().equals(key[0]) && path.endsWith(key[1])) {
                        return answer.getValue();
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        };
        for (int i = 0; ; i++) {
            server = new MockWebServer();
            server.setDispatcher(dispatcher);
            try {
                server.start(8080);
                break;
            } catch (BindException busy) {
                if (i == 240) throw busy;
                Thread.sleep(500);
            }
        }
        if (AuthApi.isInitialized()) {
            UserSessionApi.get().cleanUserSession("test"); // the auth singletons outlive an earlier test in this process
        }
        AuthSetup.INSTANCE.load();
    }

    /**
     * On a device Retrofit hands its answers to the main thread. Under Robolectric it takes the plain-JVM path (java.vm.name
     * is not "Dalvik") and answers on OkHttp's thread, where the screens can't build their adapters, dialogs and toasts.
     * Retrofit picks its platform once, when first used: let it see the device's VM name then.
     */
    static void retrofitAsOnADevice() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, LoginBackend.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    /** The first request to "METHOD path-end" within 10 s, or null. */
    public RecordedRequest request(String method, String pathEnd) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (RecordedRequest r : seen) {
                if (r.getMethod().equals(method) && r.getRequestUrl().encodedPath().endsWith(pathEnd)) return r;
            }
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest next = server.takeRequest(200, TimeUnit.MILLISECONDS);
            if (next != null) seen.add(next);
        }
        return null;
    }

    /** Starts a form screen, shown in its window as on a device (Retrofit answers on the main thread, as there). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits (up to 15 s, running the main looper) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("not within 15 s: " + what);
    }
}
