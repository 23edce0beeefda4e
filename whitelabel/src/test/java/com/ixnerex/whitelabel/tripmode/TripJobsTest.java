package com.ixnerex.whitelabel.tripmode;

import static com.ixnerex.whitelabel.onboarding.OnboardingStepsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.boardingpass.BoardingPassError;
import app.boardingpass.BoardingPassViewModel;
import app.boardingpass.BoardingPassViewState;
import app.core2.BaseApplication;
import app.deeplink2.UriHandlerChain;
import app.flow2.TripModeFragment;
import app.home.nav.UriHandlerManager;
import app.tripmode.flight.FlightStatusContentState;
import app.tripmode.flight.LoadConnectionErrorMessage;
import app.tripmode.flight.LoadFlightInfo;
import app.tripmode.flight.LoadingFlightInfo;
import app.work.openapp.OpenAppWorkTest;

import backend.Backend;
import backend.Data;

import com.ixnerex.whitelabel.Phone;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gm.despegar.R;
import com.ixnerex.whitelabel.ContentJobsTest;
import com.ixnerex.whitelabel.app.ui.LoginTransparentActivity;
import com.ixnerex.whitelabel.app.ui.ShortLinkDispatchTest;
import com.ixnerex.whitelabel.auth.AccountJobsTest;
import com.ixnerex.whitelabel.auth.LoginBackend;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType;
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager;
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment;
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel;
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity;
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity;
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository;
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory;
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommand;
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import flightstatus.FlightStatusViewModel;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * W25-W27 on a fresh install against the backend's local replacement: trip mode follows the signed-in user's trips,
 * the boarding pass shows the passes whose check-in is open, the flight status shows the backend's schedule and delay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SIZE)
public class TripJobsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // A fresh install's start: the splash runs the start-up steps (auth, link handlers from the shipped defaults).
        ShortLinkDispatchTest.throughTheSplash();
    }

    /**
     * W25: a user with a trip on gets trip mode; the logout of the account screen turns it off and wipes the stored trip;
     * one whose only trip is a month away does not get it. So do the delete-account page's logout, a logout the backend
     * refuses and a silent login whose refresh it refuses (the session was closed from another device): the next user,
     * without trips, gets no trip mode; a user with a trip who signs in then gets theirs. After the refused silent login,
     * users sign in by the login form, online as a phone is (each login queues the user's works): one whose trip is in three
     * days, logged out by the account screen's logout row while works their login queued are still queued or running, then
     * one whose trip is today, whom the app itself gives trip mode with their own trip.
     */
    @Test
    public void tripModeFollowsTheUsersTrips() throws Exception {
        signIn("gina@mail.example", trip("T-G1", "AR1304", 0, 5));
        assertTrue(reload());
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(storedTrip());
        // The account screen's logout action.
        Intent accountLink = new UriHandlerChain(app)
                .buildIntent(Uri.parse("https://www.travel.example/mobile-myAccount"), NavigationType.MODAL, null, null, null);
        ActivityController<GenericFragmentActivity> account = Robolectric.buildActivity(GenericFragmentActivity.class, accountLink).setup();
        new NavigateCommand(account.get()).execute(new Action("navigate", "https://www.travel.example/logout"));
        loggedOutWithoutTrip();
        signIn("hugo@mail.example", trip("T-H1", "LA8050", 30, 5));
        assertFalse(reload());
        assertTrue(backend.whitelabel.log.stream().filter(l -> l.startsWith("GET /backend-mobile/v1/trip-mode/home")).count() >= 2);
        account.pause().stop().destroy(); // from here on only the app's own listeners hear a logout
        UserSessionApi.get().cleanUserSession("test"); // each user without trips leaves before the next signs in
        reload();

        signIn("iris@mail.example", trip("T-I2", "LA8050", -1, 4));
        assertTrue(reload());
        WebViewFragment page = ContentJobsTest.webPage("https://www.travel.example/me/account/delete-account");
        ContentJobsTest.postFromPage(page, "{\"name\":\"accountDeleted\",\"parameters\":{}}");
        loggedOutWithoutTrip();
        signIn("juno@mail.example", null);
        assertFalse(reload());
        UserSessionApi.get().cleanUserSession("test");
        reload();

        signIn("kai@mail.example", trip("T-K2", "AR1304", -2, 6));
        assertTrue(reload());
        backend.store.revoke(AuthApi.get().getAccessToken());
        new NavigateCommand(Robolectric.buildActivity(GenericFragmentActivity.class, accountLink).setup().get())
                .execute(new Action("navigate", "https://www.travel.example/logout"));
        loggedOutWithoutTrip();
        signIn("lia@mail.example", null);
        assertFalse(reload());
        UserSessionApi.get().cleanUserSession("test");
        reload();

        signIn("milo@mail.example", trip("T-M3", "LA8050", -3, 7));
        assertTrue(reload());
        UserSession closed = UserSessionApi.get().getUserSession();
        backend.store.remove(closed.user.id, "sessions", "device");
        UserSessionApi.get().saveUserSessionSync(new UserSession(closed.accessToken, closed.refreshToken, closed.deviceId, closed.user,
                null, new Date(System.currentTimeMillis() - Duration.ofDays(2).toMillis())), "test"); // past its token's life
        assertNull(AuthApi.get().silentLogin("SilentLoginWorker", false, null, "page-view")); // as SilentLoginWorker runs it
        loggedOutWithoutTrip();
        // By the login form: a user whose trip starts in three days, then (after the account screen's logout row) one whose
        // trip is today.
        OpenAppWorkTest.online(RuntimeEnvironment.getApplication());
        formLogin("nadia@mail.example", trip("T-N3", "AR1304", 3, 5));
        assertTrue(reload()); // trip mode opens a week before the trip
        GenericFragmentActivity account2 = Robolectric.buildActivity(GenericFragmentActivity.class, accountLink).setup().get();
        RecyclerView rows = account2.findViewById(R.id.wa_account_sections);
        LoginBackend.await("the rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        JsonNode logout = backend.data().path("whitelabel").path("account").path("items").get(3).path("text");
        assertTrue("the user's works run at the tap", worksRun());
        AccountJobsTest.tap(rows, ContentJobsTest.viewTexts(rows).stream().filter(t -> logout.toString().contains('"' + t + '"')).findFirst().get());
        loggedOutWithoutTrip();
        formLogin("omar@mail.example", trip("T-O4", "AR1304", 0, 2));
        LoginBackend.await("trip mode after the login", BaseApplication.getInstance().getSettings().getTripModeManager()::tripModeIsAvailable);
        assertEquals("T-O4", ((TripModeDomainModel) storedTrip()).getTripId());
    }

    /** Once the logout is done: no session, no trip mode, and no stored trip (served for a day) is left to serve. */
    private static void loggedOutWithoutTrip() throws InterruptedException {
        TripModeManager manager = BaseApplication.getInstance().getSettings().getTripModeManager();
        for (int i = 0; i < 200 && (manager.tripModeIsAvailable() || storedTrip() != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(AuthApi.get().isUserLoggedIn());
        assertFalse(manager.tripModeIsAvailable());
        // The repository asks the backend, which has none without a session.
        assertNull(storedTrip());
    }

    /** Whether a step of the logged-in user's works ("AsyncWorks") is queued or running. */
    private static boolean worksRun() throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("AsyncWorks").get().stream()
                .anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED || w.getState() == WorkInfo.State.RUNNING);
    }

    /** W24: the trip-mode link shows the trip's header and its flight's status card; without a trip, the empty state. */
    @Test
    public void tripModeHomeOfTheCurrentTrip() throws Exception {
        signIn("kira@mail.example", trip("T-K1", "AR1304", 0, 5));
        assertTrue(reload());
        List<String> shown = texts(tripModeHome("https://www.travel.example/app/tripMode"));
        assertTrue(shown.toString(), shown.contains("Miami"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("AR1304 EZE - MIA")));

        // Another user, whose trip ended a month ago; the link's flight lacks its date, so no flight status opens over it.
        UserSessionApi.get().cleanUserSession("test");
        signIn("lola@mail.example", trip("T-L1", "AR1304", -30, 5));
        GenericFragmentActivity empty = tripModeHome("https://www.travel.example/app/tripMode?flightNumber=1304&carrierCode=AR");
        assertEquals(List.of(empty.getString(R.string.wh3_trip_mode_empty)), texts(empty));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** W26: the pass of tonight's flight (23:55 in Buenos Aires, so within 48 hours at any hour of the day) is shown; a trip
     *  starting in a week has none yet. */
    @Test
    public void boardingPassesOfOpenCheckIns() throws Exception {
        signIn("ines@mail.example", trip("T-I1", "AR1304", 0, 5));
        BoardingPassViewState state = boardingPass("P-T-I1");
        assertEquals(1, state.getTabs().size());
        assertEquals("EZE-MIA", state.getTabs().get(0).getTitle());
        assertTrue(state.getTabs().get(0).getImageUrls().get(0).endsWith("/boarding-pass/P-T-I1/AR1304.png"));

        signIn("juan@mail.example", trip("T-J1", "LA8050", 7, 5));
        assertEquals(BoardingPassError.NO_BOARDING_PASSES, boardingPass("P-T-J1").getError());
    }

    /** W27: the link's flight shows its schedule and delay from the backend; an unknown flight offers a web search. */
    @Test
    public void flightStatusOfTheLinksFlight() throws Exception {
        String date = LocalDate.now().plusDays(2).toString();
        LoadFlightInfo late = (LoadFlightInfo) flightStatus("LA", "8050", date);
        assertEquals("DELAY", String.valueOf(late.getFlightStatusModel().getStatus().getStatus()));
        assertEquals("GRU", late.getDepartureAirport().getIata());
        assertEquals("MAD", late.getArrivalAirport().getIata());
        LoadFlightInfo onTime = (LoadFlightInfo) flightStatus("AA", "931", date);
        assertEquals("ON_TIME", String.valueOf(onTime.getFlightStatusModel().getStatus().getStatus()));
        assertEquals("EZE", onTime.getArrivalAirport().getIata());

        LoadConnectionErrorMessage unknown = (LoadConnectionErrorMessage) flightStatus("XX", "1", date);
        assertEquals("https://www.google.com/search?q=XX1", unknown.getFallbackUri().toString());
    }

    /** A trip of one flight (and its way back) starting in the given days, for the product "P-" + id. */
    private ObjectNode trip(String id, String flight, int inDays, int nights) {
        ObjectNode trip = Data.JSON.createObjectNode().put("id", id).put("product_id", "P-" + id).put("city", "MIA")
                .put("starts_in_days", inDays).put("nights", nights);
        trip.putArray("flights").addObject().put("flight", flight).put("day", 0);
        return trip;
    }

    /** Registers the user with the trip (if any) in the backend and signs them in on the device. */
    private void signIn(String email, ObjectNode trip) {
        ObjectNode user = backend.store.register(email, "Secret12!");
        if (trip != null) {
            backend.store.add(email, "trips", trip.put("traveller", email));
        }
        User signed = new User();
        signed.id = user.path("id").asText();
        signed.email = email;
        String access = backend.store.issueToken(user), refresh = backend.store.issueToken(user);
        // The device's session, as the login keeps it.
        backend.store.add(signed.id, "sessions", Data.JSON.createObjectNode().put("id", "device").put("access_token", access)
                .put("refresh_token", refresh));
        UserSessionApi.get().saveUserSessionSync(new UserSession(access, refresh, "device", signed, null, new Date()), "test");
    }

    /** Registers the user with the trip in the backend; the app's login entry opens the login form, which signs them in. */
    private void formLogin(String email, ObjectNode trip) throws InterruptedException {
        backend.store.register(email, "Secret12!");
        backend.store.add(email, "trips", trip.put("traveller", email));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue; // screens started earlier
        }
        Activity entry = Robolectric.buildActivity(LoginTransparentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginTransparentActivity.class).putExtra("REFERRER", "menu")).setup().get();
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        Phone.tap(home.findViewById(R.id.button_loginhomefragment_despegarlogin));
        Intent formIntent = shadowOf(home).getNextStartedActivity();
        LoginFlowActivity form = LoginBackend.open(LoginFlowActivity.class, formIntent);
        Phone.type(form.findViewById(R.id.emailView_loginwithemailpasswordfragment), email);
        Phone.type(form.findViewById(R.id.passwordview_loginwithemailpasswordfragment), "Secret12!");
        Phone.tap(form.findViewById(R.id.button_loginwithemailpasswordfragment_login));
        LoginBackend.await("the form closes", form::isFinishing);
        shadowOf(home).receiveResult(formIntent, Activity.RESULT_OK, null); // the login home tells the app
        assertEquals(email, AuthApi.get().getUserLogged().email);
    }

    /** The trip the trip-mode repository serves. */
    private static Object storedTrip() throws InterruptedException {
        TripModeRepository trips = TripModeRepositoryFactory.INSTANCE.create(RuntimeEnvironment.getApplication());
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> trips.getTripModeModel(c));
    }

    private static boolean reload() throws InterruptedException {
        TripModeManager manager = BaseApplication.getInstance().getSettings().getTripModeManager();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.reloadData(scope, c));
        shadowOf(Looper.getMainLooper()).idle();
        return manager.tripModeIsAvailable();
    }

    private static Intent open(String link, Class<?> screen) {
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        // From a modal, as a notification or another screen's link opens it (the screen in its own activity).
        Intent intent = router.resolveIntent2(Uri.parse(link), Set.of(NavigationType.MODAL)).getIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The trip-mode home the link opens, once its answer is in. */
    private static GenericFragmentActivity tripModeHome(String link) throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the test's clock moves (the loading spinner never ends)
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, open(link, GenericFragmentActivity.class)).setup().get();
        TripModeFragment home = (TripModeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        for (int i = 0; i < 300 && home.viewModel.getState().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    private static BoardingPassViewState boardingPass(String product) throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the test's clock moves (the loading spinner never ends)
        ActivityController<BoardingPassActivity> controller = Robolectric.buildActivity(BoardingPassActivity.class,
                open("https://www.travel.example/app/boardingpass?productID=" + product, BoardingPassActivity.class)).create();
        ConnectivityManager network = controller.get().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        Fragment screen = controller.start().postCreate(null).resume().visible().get().getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        BoardingPassViewModel viewModel = new ViewModelProvider(screen).get(BoardingPassViewModel.class);
        for (int i = 0; i < 200 && viewModel.getState().getValue().getLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return viewModel.getState().getValue();
    }

    private static FlightStatusContentState flightStatus(String carrier, String number, String date) throws Exception {
        ShadowChoreographer.setPaused(true);
        FlightStatusActivity screen = Robolectric.buildActivity(FlightStatusActivity.class, open("https://www.travel.example/app/flightStatus?flightNumber="
                + number + "&carrierCode=" + carrier + "&date=" + date, FlightStatusActivity.class)).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        FlightStatusViewModel viewModel = new ViewModelProvider(screen).get(FlightStatusViewModel.class);
        for (int i = 0; i < 300 && viewModel.getUiState().getValue().getContentState() == LoadingFlightInfo.INSTANCE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return viewModel.getUiState().getValue().getContentState();
    }
}
