/*
 * Saves a TripContainer twice through TripContainerRepository into SQLite running under
 * Robolectric, then reads it back and inspects the raw table. The EncryptionUtils key is generated
 * and set by reflection first, since the stored DATA column is checked for the absence of the
 * plaintext social id. get with the returned id yields the second save's values, and an id with no
 * row yields null.
 */
package com.ixnerex.account.persistance.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.utils.EncryptionUtils;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C100 my trips: the trips cache, encrypted JSON in one SQLite row (real SQLite under Robolectric). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TripContainerRepositoryTest {

    @Test
    public void savedTripsReadBackEncryptedAtRest() throws Exception {
        // At start-up EncryptionUtils.init loads the key from the app's preferences; here the key is set directly.
        Field key = EncryptionUtils.class.getDeclaredField("base64Key");
        key.setAccessible(true);
        // Set before any save, because the repository encrypts the container's JSON with this
        // static key on write and decrypts it on read.
        key.set(null, EncryptionUtils.generateBase64Key());
        SQLiteHelper helper = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), "trips-test.db", 1);
        TripContainerRepository repository = new TripContainerRepository(helper);

        TripContainer trips = new TripContainer();
        trips.setSocialId("s-1");
        trips.setLastSyncWithServer(new Date(1700000000000L));
        repository.save(trips);
        trips.setSocialId("s-2");
        // Only the second save's id is kept. The row count of 1 below confirms this save replaced
        // the first row instead of adding another.
        String id = repository.save(trips); // a second save replaces the row

        TripContainer read = repository.get(id);
        assertEquals("s-2", read.getSocialId());
        assertEquals(new Date(1700000000000L), read.getLastSyncWithServer());
        // An id with no matching row reads back as null, not as an empty container.
        assertNull(repository.get("2"));
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM " + TripContainerReaderContract.TripEntry.TABLE_NAME, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The plaintext "s-2" must not appear in the raw DATA column, which shows the JSON is
            // stored encrypted.
            assertFalse(c.getString(c.getColumnIndex(TripContainerReaderContract.TripEntry.DATA)).contains("s-2"));
        }
    }
}
