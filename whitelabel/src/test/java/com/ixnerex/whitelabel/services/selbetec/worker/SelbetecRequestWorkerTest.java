/*
 * Runs SelbetecRequestWorker twice against a MockWebServer on port 8080, with a user logged in and
 * a remote-config AND_USERS_TYPES map in place. The first run gets IN_TRIP from the clients path,
 * and the test checks the exact request path, the stored trip status and the two user-type group
 * checks. The second run gets a 500 whose body says BUYER, and the stored IN_TRIP and the group
 * result must stay unchanged. The clientsCode field, read by the dispatcher, selects between the
 * two answers.
 */
package com.ixnerex.whitelabel.services.selbetec.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.analytics.AppInitializer;
import app.analytics.AuthSetup;
import app.core2.BaseApplication;
import app.selbetec.usertypes.SelbetecUserTypeChecks;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W45: with a user logged in, the selbetec work fetches the user's trip status from the backend's clients service
 * (this machine), stores it, and the user-type checks (AND_USERS_TYPES) follow it; a failed call keeps the stored status.
 */
@RunWith(RobolectricTestRunner.class)
public class SelbetecRequestWorkerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this on MockWebServer's own thread while the test thread changes it, so
     * volatile makes the change visible there.
     */
    private volatile int clientsCode = 200;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theLoggedUsersTripStatusIsFetchedAndDrivesTheUserTypeChecks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/backend-mobile/v1/clients")) {
                    return new MockResponse().setResponseCode(clientsCode)
                            .setBody(clientsCode == 200 ? "{\"trip_status\":\"IN_TRIP\"}" : "{\"trip_status\":\"BUYER\"}");
                }
                // Any other request gets 404; takeClientsCall skips these.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(8080);
        JSONArray none = new JSONArray();
        // inTrip maps to IN_TRIP, buyer maps to BUYER, and the other groups are empty. With status
        // IN_TRIP, the assertions expect group 2 to match and group 1 not to.
        JSONObject types = new JSONObject().put("inTrip", new JSONArray().put("IN_TRIP")).put("buyer", new JSONArray().put("BUYER"))
                .put("preTrip", none).put("postPurchase", none).put("myTripsAwareness", none);
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(),
                new JSONObject().put("AND_USERS_TYPES", types.toString()).toString().getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        AppInitializer settings = BaseApplication.getInstance().getSettings();
        // The selected country appears as site=AR in the clients request checked below.
        settings.selectCountry("AR");
        // The sign-in module as the splash's start-up step sets it up, then a user logs in.
        AuthSetup.INSTANCE.load();
        User user = new User();
        user.id = "u1";
        user.email = "ana@mail.example";
        UserSessionApi.get().saveUserSessionSync(new UserSession("access-token-1", "refresh-token-1", "device", user, null, new Date()), "test");
        // The app's request needs a connection, which Robolectric's WorkManager never sees as met: the same work without it.
        run(app, new OneTimeWorkRequest.Builder(SelbetecRequestWorker.class).build());
        RecordedRequest call = takeClientsCall();
        assertEquals("/backend-mobile/v1/clients?company_id=1&site=AR", call.getPath());
        assertEquals("IN_TRIP", settings.getSelbetecStatus().getTripStatus());
        assertTrue(SelbetecUserTypeChecks.matchesUserTypeGroup2());
        assertFalse(SelbetecUserTypeChecks.matchesUserTypeGroup1());

        // The service fails: the work still ends well and the stored status stays.
        clientsCode = 500;
        run(app, new OneTimeWorkRequest.Builder(SelbetecRequestWorker.class).build());
        // Taking the second clients call shows the work really reached the service before the
        // unchanged status is checked.
        takeClientsCall();
        assertEquals("IN_TRIP", settings.getSelbetecStatus().getTripStatus());
        assertTrue(SelbetecUserTypeChecks.matchesUserTypeGroup2());
    }

    private RecordedRequest takeClientsCall() throws InterruptedException {
        // Each take waits up to 5 s. Requests taken here are consumed, so the second call sees
        // only later ones. A 5 s gap with no request ends the loop in the AssertionError.
        for (RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS); r != null; r = server.takeRequest(5, TimeUnit.SECONDS)) {
            if (r.getPath().startsWith("/backend-mobile/v1/clients")) {
                return r;
            }
        }
        throw new AssertionError("no clients call");
    }

    private static void run(Context app, OneTimeWorkRequest request) throws Exception {
        WorkManager work = WorkManager.getInstance(app);
        work.enqueue(request);
        // At most 300 rounds of 50 ms, about 15 s. Any finished state other than SUCCEEDED fails
        // at once, and a null info is polled again.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = work.getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) {
                assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the selbetec work did not run within 15 s: " + work.getWorkInfoById(request.getId()).get());
    }
}
