/*
 * Opens the same named Room database twice: the first handle inserts two events and is closed, the
 * second reads them back through EventsQueryCallable and then deletes one by id. The DAO's insert,
 * delete and count are suspend methods, so Java calls them inside runBlocking and passes the
 * coroutine continuation as the last argument.
 */
package com.ixnerex.whitelabel.upa.tracker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;

import events.EventsQueryCallable;
import events.PendingEvent;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** W47: UPA events wait in the Room queue (EventDatabase) across restarts until the senders delete what they sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventQueueTest {

    @Test
    public void queuedEventsSurviveARestartAndSentOnesAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventDatabase db = open(app);
        EventDao dao = db.eventDao();
        // Arguments are topic, dateTime and data; the topic may be null. The later event (2000)
        // goes in first, so the order seen later comes from dateTime and not from insertion order.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> dao.insert(null, 2000L, "{\"event\":\"open_app\"}", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> dao.insert("interactions", 1000L, "{\"event\":\"click\"}", c));
        // Closing before reopening makes the second handle read what was written to the database
        // file.
        db.close();

        // The app starts again: the same file is opened and checked against the schema.
        EventDao reopened = open(app).eventDao();
        // Ordered by dateTime, 1000 comes before 2000, so index 0 is the "interactions" click and
        // index 1 is the event with the null topic.
        List<PendingEvent> pending = new EventsQueryCallable(reopened,
                RoomSQLiteQuery.acquire("SELECT * FROM EventEntry ORDER BY dateTime", 0)).call();
        assertEquals(2, pending.size());
        assertEquals("interactions", pending.get(0).getTopic());
        assertEquals("{\"event\":\"click\"}", pending.get(0).getData());
        assertNull(pending.get(1).getTopic());
        assertEquals(2000L, pending.get(1).getDateTime());

        // The batch sender deletes the events it sent; the others stay queued.
        List<Long> sent = List.of(pending.get(1).getId());
        // delete returns the number of rows it removed: one id was given and one row was removed.
        assertEquals(1, (int) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> reopened.delete(sent, c)));
        // Two events were queued and one was deleted, which leaves 1.
        assertEquals(1, (int) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> reopened.count(c)));
    }

    private static EventDatabase open(Application app) {
        // Both calls use the same name, so they open the same file; allowMainThreadQueries is
        // needed because Room otherwise rejects queries run on the main thread, where Robolectric
        // runs the test.
        return Room.databaseBuilder(app, EventDatabase.class, "upa_tracker_events").allowMainThreadQueries().build();
    }
}
