/*
 * Tests TripModeEntryManager against hand-written fakes whose answers come from the test's fields.
 * The repository fake returns the stored trip and counts wipes, and the config fake reports the
 * loggedIn flag. The test changes these fields between reloads. Each reload runs reloadData inside
 * runBlocking and then idles the main looper, while a subscriber on the GENERAL topic records the
 * isAvailable value of every event the bus receives.
 */
package com.ixnerex.whitelabel.tripmode.services.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analytics.events.EventBus;

import com.google.gson.Gson;
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel;
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto;
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository;
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig;
import com.ixnerex.whitelabel.tripmode.services.config.TripModeRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W25: trip mode is offered while a logged-in user's stored trip is on; a finished trip or a logout wipes the stored trip. */
@RunWith(RobolectricTestRunner.class)
public class TripModeEntryManagerTest {

    /**
     * Read by the config fake on every reload, so changing it between reloads simulates a logout.
     */
    private boolean loggedIn = true;
    /**
     * Returned by the repository fake and set to null when it wipes, just as a deleted store would
     * be.
     */
    private TripModeDomainModel stored;
    private int wipes;

    @Test
    public void tripModeFollowsTheStoredTripAndTheLogin() throws Exception {
        EventBus bus = new EventBus();
        List<Object> published = new ArrayList<>();
        // Keeps only the isAvailable entry of each event's data, so published lists availability
        // in order.
        bus.subscribe("GENERAL", event -> published.add(event.getData().get("isAvailable")));
        TripModeEntryManager manager = new TripModeEntryManager(repository(), config(), bus);

        // A trip window that opened in the past and ends far in the future, so trip mode is on.
        stored = trip("2020-01-01", "2099-01-01");
        reload(manager);
        assertTrue(manager.tripModeIsAvailable());
        // Exactly one event so far, carrying true.
        assertEquals(List.of(true), published);
        assertEquals(0, wipes);

        // A window that has already ended, so availability turns false and the stored trip is
        // wiped.
        stored = trip("2020-01-01", "2020-01-05");
        reload(manager);
        assertFalse(manager.tripModeIsAvailable());
        assertEquals(1, wipes);

        // An ongoing trip again but logged out: the logout alone must both hide trip mode and
        // wipe, taking wipes to 2.
        stored = trip("2020-01-01", "2099-01-01");
        loggedIn = false;
        reload(manager);
        assertFalse(manager.tripModeIsAvailable());
        assertEquals(2, wipes);
        // One availability event per reload, in reload order.
        assertEquals(List.of(true, false, false), published);
    }

    private static void reload(TripModeEntryManager manager) throws InterruptedException {
        // reloadData launches into the given scope; runBlocking waits for that work.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.reloadData(scope, c));
        // Runs any work reloadData posted to the main thread before the test reads the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TripModeDomainModel trip(String from, String to) {
        // Only trip_id and the timeline's start and end dates are set, with an empty
        // cities_by_date list.
        return new Gson().fromJson("{\"trip_id\":\"t1\",\"timeline\":{\"available_trip_mode_date\":\"" + from
                + "\",\"end_trip\":\"" + to + "\",\"cities_by_date\":[]}}", TripModeDomainModel.class);
    }

    private TripModeRepository repository() {
        return new TripModeRepository() {
            @Override
            public Object getTripModeModel(Continuation<? super TripModeDomainModel> c) {
                // Java's view of a suspend function: returning the value directly, never
                // COROUTINE_SUSPENDED, completes the call at once.
                return stored;
            }

            @Override
            public Object getTripModeDto(Continuation<? super TmHomeDto> c) {
                // Both Dto calls answer null; the manager's availability here depends only on the
                // domain model.
                return null;
            }

            @Override
            public Object getTripLatestModeDto(Continuation<? super TmHomeDto> c) {
                return null;
            }

            @Override
            public Object deleteTripModeData(Continuation<? super Unit> c) {
                // Counts each wipe and clears the trip, so the next reload sees no stored trip.
                wipes++;
                stored = null;
                return Unit.INSTANCE;
            }
        };
    }

    private TripModeConfig config() {
        return new TripModeConfig() {
            @Override
            public boolean isUserLoggedIn() {
                return loggedIn;
            }

            @Override
            public boolean isEnabledTripModeFeature() {
                // The feature flag is fixed on, so only the login and the stored trip decide
                // availability.
                return true;
            }

            @Override
            public TripModeRemoteConfig getTripModeRemoteConfig() {
                return null;
            }

            @Override
            public Integer getEndDatePlusDays() {
                return 0;
            }

            @Override
            public String getDomain() {
                return null;
            }
        };
    }
}
