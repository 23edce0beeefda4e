/*
 * Reads and writes the Channel table with hand-written SQL on a Room database that must be
 * assigned before any call. Each suspend function resolves the database through db() and then
 * hands a Callable to CoroutinesRoom.execute, which runs it away from the caller's thread and
 * resumes the coroutine with the Callable's result. Priorities pass through a single lazily
 * created converter, and booleans are stored as 1 / 0 integers. Each write opens its own
 * transaction around a freshly compiled statement and closes that statement afterwards.
 */
package dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.ixnerex.whitelabel.communications.domain.Channel
import com.ixnerex.whitelabel.communications.domain.ChannelPriorityConverter
import java.util.concurrent.Callable

/**
 * Room access object of the notification-channel table (`Channel`), built by ChannelsDB_Impl:
 * it sets [database] and [priorityConverter] (priority is stored as the enum name) and the
 * generated insert / delete-all statements ([insertAdapter], [deleteAllAdapter]). The three
 * operations NotificationChannelManager uses run on Room's executors through CoroutinesRoom.
 */
class ChannelDao {

    @JvmField var database: RoomDatabase? = null
    @JvmField var priorityConverter: ChannelPriorityConverter? = null
    @JvmField var insertAdapter: Any? = null
    @JvmField var deleteAllAdapter: Any? = null

    /**
     * Fails with an IllegalStateException that names the setup step, instead of a null dereference
     * inside a query, when a method runs before database is assigned.
     */
    private fun db(): RoomDatabase = checkNotNull(database) { "ChannelDao used before ChannelsDB set it up" }

    /**
     * Creates a converter on first use and keeps it in the field, so later rows and calls reuse
     * the same instance; a converter assigned from outside is kept as is.
     */
    private fun converter(): ChannelPriorityConverter = priorityConverter ?: ChannelPriorityConverter().also { priorityConverter = it }

    /** Every stored channel, in table order. */
    suspend fun getAllChannels(): List<Channel> {
        val db = db()
        // The false flag runs this read outside a transaction; the list the Callable returns
        // becomes the result of getAllChannels.
        return CoroutinesRoom.execute(db, false, CancellationSignal(), Callable {
            // use closes the cursor when the block ends, and also when a column lookup throws.
            db.query(SimpleSQLiteQuery("SELECT * FROM Channel")).use { cursor ->
                // Columns are looked up by name; enabled / visible are stored as 1 / 0.
                val idIndex = cursor.getColumnIndexOrThrow("id")
                val nameIndex = cursor.getColumnIndexOrThrow("name")
                val descriptionIndex = cursor.getColumnIndexOrThrow("description")
                val priorityIndex = cursor.getColumnIndexOrThrow("priority")
                val enabledIndex = cursor.getColumnIndexOrThrow("enabled")
                val visibleIndex = cursor.getColumnIndexOrThrow("visible")
                // Sized to the row count so the list never has to grow; an empty table yields an
                // empty list.
                val channels = ArrayList<Channel>(cursor.count)
                while (cursor.moveToNext()) {
                    // Argument order must match Channel's constructor. Name and description are
                    // checked with isNull first so they come back as null, and a stored enabled
                    // value of 1 reads as true while 0 reads as false.
                    channels.add(
                        Channel(
                            cursor.getString(idIndex),
                            if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex),
                            if (cursor.isNull(descriptionIndex)) null else cursor.getString(descriptionIndex),
                            converter().toChannelPriority(cursor.getString(priorityIndex)),
                            cursor.getInt(enabledIndex) != 0,
                            cursor.getInt(visibleIndex) != 0
                        )
                    )
                }
                channels
            }
        })
    }

    /** Stores the channel, replacing a stored one with the same id. */
    suspend fun insert(channel: Channel) {
        val db = db()
        // The true flag has Room run this Callable as a transactional write.
        CoroutinesRoom.execute(db, true, Callable {
            val statement = db.compileStatement(
                "INSERT OR REPLACE INTO `Channel` (`id`,`name`,`description`,`priority`,`enabled`,`visible`) VALUES (?,?,?,?,?,?)"
            )
            // Placeholders are numbered from 1 in the column order of the INSERT text. A null name
            // or description is bound as SQL NULL rather than skipped, so all six slots are always
            // filled.
            statement.bindString(1, channel.id)
            channel.name?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
            channel.description?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
            statement.bindString(4, converter().fromChannelPriority(channel.priority))
            // true is stored as 1L and false as 0L, which getAllChannels reads back through != 0.
            statement.bindLong(5, if (channel.enabled) 1L else 0L)
            statement.bindLong(6, if (channel.visible) 1L else 0L)
            db.beginTransaction()
            try {
                statement.executeInsert()
                db.setTransactionSuccessful()
            } finally {
                // If executeInsert throws, setTransactionSuccessful is never reached and
                // endTransaction rolls the insert back; the statement is closed only after the
                // transaction has ended.
                db.endTransaction()
                statement.close()
            }
        })
    }

    /** Empties the table. */
    suspend fun deleteAllChannels() {
        val db = db()
        CoroutinesRoom.execute(db, true, Callable {
            val statement = db.compileStatement("delete from Channel")
            db.beginTransaction()
            try {
                // Removes every row. The affected-row count is ignored, so an already empty table
                // completes the same way.
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
                statement.close()
            }
        })
    }
}
