/*
 * Reads pending events from the Room database for one prepared query and returns them as
 * PendingEvent objects. Column indexes are resolved once by name, and each row becomes one event,
 * in cursor order. The cursor is closed and the query released whether the mapping succeeds or
 * throws.
 */
package events

import androidx.room.RoomSQLiteQuery
import com.ixnerex.whitelabel.upa.tracker.data.EventDao
import java.util.concurrent.Callable

/** Runs an EventEntry query of [dao]'s database and maps its rows; the query is released afterwards. */
class EventsQueryCallable(
    private val dao: EventDao,
    private val query: RoomSQLiteQuery
) : Callable<List<PendingEvent>> {

    override fun call(): List<PendingEvent> {
        val cursor = dao.database.query(query)
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the query's result lacks
            // one of these names; the finally block still runs.
            val id = cursor.getColumnIndexOrThrow("id")
            val topic = cursor.getColumnIndexOrThrow("topic")
            val dateTime = cursor.getColumnIndexOrThrow("dateTime")
            val json = cursor.getColumnIndexOrThrow("eventJson")
            // Sized from the row count so the list never grows. An empty result gives an empty
            // list, not null.
            val events = ArrayList<PendingEvent>(cursor.count)
            while (cursor.moveToNext()) {
                // topic is the only column checked for SQL NULL, so a null topic stays null
                // instead of being read as a string.
                events.add(
                    PendingEvent(
                        cursor.getLong(id),
                        if (cursor.isNull(topic)) null else cursor.getString(topic),
                        cursor.getLong(dateTime),
                        cursor.getString(json)
                    )
                )
            }
            return events
        } finally {
            // Runs on both the normal return and any exception, so the cursor is always closed
            // before the query is released.
            cursor.close()
            query.release()
        }
    }
}
