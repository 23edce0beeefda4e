package identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import java.security.SecureRandom;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import preferences.PreferencesHolder;
import random.RandomProvider;

/** W47: the UPA tracker id sent with every event is a random (version 4) UUID made once and kept across launches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerIdProviderTest {

    @Test
    public void trackerIdIsARandomUuidKeptAcrossLaunches() {
        String fromWords = new TrackerIdProvider(new RandomProvider(new SecureRandom(), false), prefs("a")).getTrackerId();
        String fromBytes = new TrackerIdProvider(new RandomProvider(new SecureRandom(), true), prefs("b")).getTrackerId();
        for (String id : new String[] {fromWords, fromBytes}) {
            UUID uuid = UUID.fromString(id);
            assertEquals(4, uuid.version());
            assertEquals(2, uuid.variant());
        }
        assertNotEquals(fromWords, fromBytes);

        // The next launch (a new provider over the same preferences) sends the same id.
        assertEquals(fromBytes, new TrackerIdProvider(new RandomProvider(new SecureRandom(), true), prefs("b")).getTrackerId());
    }

    private static PreferencesHolder prefs(String name) {
        PreferencesHolder holder = new PreferencesHolder();
        holder.preferences = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        return holder;
    }
}
