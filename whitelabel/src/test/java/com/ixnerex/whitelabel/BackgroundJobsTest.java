package com.ixnerex.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.analytics.AppInitializer;
import app.analytics.AuthSetup;
import app.core2.BaseApplication;

import backend.Backend;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.communications.works.SilentPushGeoWorker;
import com.ixnerex.whitelabel.services.abTestWorker.AbTestWorker;
import com.ixnerex.whitelabel.services.selbetec.worker.SelbetecRequestWorker;
import com.ixnerex.whitelabel.tracker.service.impl.ExceptionTrackerImpl;
import com.ixnerex.whitelabel.widget.scheduler.WidgetUpdateScheduledWorker;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.startup.InitializationProvider;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Background jobs on a fresh install against the backend's local replacement: W34 widget content, W38 referral codes,
 * W41 the silent geo request, W43 A/B values, W45 the user's trip status, W48 exceptions sent to the log tracker.
 */
// The widget manager keeps the first Application of the process (its preferences): its test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private AppInitializer settings;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Robolectric creates no manifest provider by itself: start the manifest's androidx.startup one (WorkManager).
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        settings = BaseApplication.getInstance().getSettings();
        AuthSetup.INSTANCE.load();
    }

    /** W34: the widget's content is the site's offers (another site's are priced in its currency); a site with none keeps the stored copy. */
    @Test
    public void aWidgetShowsTheSitesOffers() throws Exception {
        settings.selectCountry("AR");
        run(WidgetUpdateScheduledWorker.class, new Data.Builder().putString("WORK_TAG", "IMMEDIATE_WIDGET_WORK_TAG").build());
        await("the site's offers", () -> widget().contains("Miami desde $ "));
        settings.selectCountry("BR");
        run(WidgetUpdateScheduledWorker.class, new Data.Builder().putString("WORK_TAG", "IMMEDIATE_WIDGET_WORK_TAG").build());
        await("the other site's offers", () -> widget().contains("a partir de R$ "));
        // A site with no offers gets none: the stored copy stays.
        String kept = widget();
        settings.selectCountry("PY");
        run(WidgetUpdateScheduledWorker.class, new Data.Builder().putString("WORK_TAG", "IMMEDIATE_WIDGET_WORK_TAG").build());
        assertEquals(kept, widget());
    }

    /** W38: referral links submit their codes for the site; an unknown code is refused and the work still ends well. */
    @Test
    public void referralCodesReachTheProgram() throws Exception {
        settings.selectCountry("AR");
        for (String code : new String[] {"FRIEND1", "FRIEND2", "NOPE9"}) {
            Robolectric.buildActivity(DeepLinkDispatcherActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travel.example/hotels?referralcode=" + code))).setup();
        }
        await("the referrals", () -> backend.store.all("referrals").size() == 2 && finished("REFERRAL_UU_WORKER_ID", 3));
        assertEquals("AR", backend.store.items("ana@mail.example", "referrals").get(0).path("country").asText());
        assertEquals("FRIEND2", backend.store.items("bruno@mail.example", "referrals").get(0).path("referral_code").asText());
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosForUniqueWork("REFERRAL_UU_WORKER_ID").get()) {
            assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        }
    }

    /** W41: the silent geo request reports the device's site, which the backend places in its main city. */
    @Test
    public void silentGeoRequestIsTracked() throws Exception {
        settings.selectCountry("MX");
        run(SilentPushGeoWorker.class, Data.EMPTY);
        List<ObjectNode> tracks = backend.store.items("geo", "tracks");
        assertEquals("MX", tracks.get(tracks.size() - 1).path("site").asText());
        assertEquals("Ciudad de México", tracks.get(tracks.size() - 1).path("city").asText());
    }

    /** W43: the A/B values the backend assigns to the device for its site are stored. */
    @Test
    public void abValuesOfTheSite() throws Exception {
        settings.selectCountry("AR");
        run(AbTestWorker.class, Data.EMPTY);
        String stored = app.getSharedPreferences("AB_TEST_SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE).getString("AB_TEST_KEY", "");
        assertTrue(stored, stored.contains("TRIP_MODE_V5") && stored.contains("HOME_SHIFU"));
        assertTrue(backend.whitelabel.log.stream().anyMatch(l -> l.startsWith("GET /backend-mobile/v1/abs/activateAbs?locale=")));
    }

    /** W45: the signed-in user's trip status follows the trips the backend holds (on now, or in 20 days). */
    @Test
    public void userTypeFollowsTheTrips() throws Exception {
        settings.selectCountry("AR");
        signIn("kim@mail.example", 0);
        run(SelbetecRequestWorker.class, Data.EMPTY);
        assertEquals("IN_TRIP", settings.getSelbetecStatus().getTripStatus());
        signIn("lara@mail.example", 20);
        run(SelbetecRequestWorker.class, Data.EMPTY);
        assertEquals("PRE_TRIP", settings.getSelbetecStatus().getTripStatus());
    }

    /** W48: exceptions tracked online are sent to the log tracker, each with its message. */
    @Test
    public void exceptionsReachTheLogTracker() throws Exception {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        ExceptionTrackerImpl.Companion.getInstance().trackException(new IllegalStateException("seat map empty"), "SeatMap", "first", Map.of());
        ExceptionTrackerImpl.Companion.getInstance().trackException(new IllegalArgumentException("bad date"), "Search", "second", null);
        await("two exceptions", () -> backend.store.items("logtracker", "exception").size() >= 2);
        String sent = backend.store.items("logtracker", "exception").toString();
        assertTrue(sent, sent.contains("seat map empty") && sent.contains("bad date"));
    }

    private void signIn(String email, int tripInDays) {
        ObjectNode user = backend.store.register(email, "Secret12!");
        ObjectNode trip = backend.store.add(email, "trips", backend.data.file("whitelabel").path("trips").get(0).deepCopy());
        trip.put("traveller", email).put("id", "T-" + email).put("starts_in_days", tripInDays);
        User signed = new User();
        signed.id = user.path("id").asText();
        signed.email = email;
        UserSessionApi.get().saveUserSessionSync(new UserSession(backend.store.issueToken(user), backend.store.issueToken(user),
                "device", signed, null, new Date()), "test");
    }

    private String widget() {
        return app.getSharedPreferences("preferences_store", Context.MODE_PRIVATE).getString("widget_dto_key", "");
    }

    /** Runs the work as WorkManager does (the app's network constraint left out: Robolectric never sees it met). */
    private void run(Class<? extends ListenableWorker> worker, Data input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input).build();
        WorkManager work = WorkManager.getInstance(app);
        work.enqueue(request);
        await(worker.getSimpleName(), () -> {
            try {
                WorkInfo info = work.getWorkInfoById(request.getId()).get();
                return info != null && info.getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private boolean finished(String unique, int count) {
        try {
            List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosForUniqueWork(unique).get();
            return works.size() == count && works.stream().allMatch(w -> w.getState().isFinished());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not within 15 s: " + what);
    }
}
