/*
 * Room drives the open-helper delegates defined here, which create, drop, validate and open a
 * database that holds one entity table. SingleTableDelegate does the shared work and asks each
 * subclass for only four things: its CREATE statement, its identity hash, its expected columns,
 * and its table and entity names. The two concrete delegates each describe one schema at version
 * 1. Callbacks come from a function that is called on every use, so the delegate always sees the
 * database's current list, and that list may be null.
 */
package app.database

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The open-helper delegate of a generated database with one entity table. The database hands in
 * its (protected) callback list and what it does when opened: store the handle and start its
 * invalidation tracker, before the open callbacks run.
 */
abstract class SingleTableDelegate(
    version: Int,
    private val table: String,
    private val entity: String,
    private val callbacks: () -> List<RoomDatabase.Callback>?,
    private val onOpened: (SupportSQLiteDatabase) -> Unit,
) : RoomOpenHelper.Delegate(version) {

    /**
     * This must create exactly the columns that columns() lists, or onValidateSchema reports a
     * mismatch.
     */
    abstract val createSql: String
    /**
     * This value is written into room_master_table when the tables are created, and Room checks it
     * against the stored value when it opens the database.
     */
    abstract val identityHash: String
    /**
     * These are the columns the table must have when the schema is checked, keyed by column name.
     */
    abstract fun columns(): Map<String, TableInfo.Column>

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // The entity table is created first, then Room's master table, and then the identity row.
        db.execSQL(createSql)
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The id is fixed, so running this again replaces the single identity row instead of
        // adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$identityHash')")
    }

    /** Drops only the entity table; the destructive-migration callbacks run after it is gone. */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `$table`")
        // When callbacks() returns null, no callback runs.
        callbacks()?.forEach { it.onDestructiveMigration(db) }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        callbacks()?.forEach { it.onCreate(db) }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // The handle is stored and invalidation tracking starts before any open callback can use
        // the database.
        onOpened(db)
        callbacks()?.forEach { it.onOpen(db) }
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // This is the standard cleanup Room runs before a migration; nothing else happens before
        // migrating.
        dropFtsSyncTriggers(db)
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The expected table has no foreign keys and no indices, so the table found on disk must
        // have none either to match.
        val expected = TableInfo(table, columns(), HashSet(0), HashSet(0))
        val found = TableInfo.read(db, table)
        return if (expected != found) {
            // The message shows both table descriptions, so the column that differs can be found
            // by comparing them.
            RoomOpenHelper.ValidationResult(false, "$table($entity).\n Expected:\n$expected\n Found:\n$found")
        } else {
            RoomOpenHelper.ValidationResult(true, null)
        }
    }

    /**
     * A primaryKeyPosition of 0 means the column is not part of the key, and 1 means it is the
     * first key column. For example, column("id", "TEXT", true, 1) gives "id" paired with a
     * non-null TEXT column that is the first key column.
     */
    protected fun column(name: String, type: String, notNull: Boolean, primaryKeyPosition: Int = 0) =
        name to TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY)
}

/** ChannelsDB (schema version 1): the notification `Channel` table. */
class ChannelsDbDelegate(
    callbacks: () -> List<RoomDatabase.Callback>?,
    onOpened: (SupportSQLiteDatabase) -> Unit,
) : SingleTableDelegate(1, "Channel", "com.ixnerex.whitelabel.communications.domain.Channel", callbacks, onOpened) {
    override val createSql =
        "CREATE TABLE IF NOT EXISTS `Channel` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `priority` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `visible` INTEGER NOT NULL, PRIMARY KEY(`id`))"
    /**
     * If createSql changes, this hash must change with it.
     */
    override val identityHash = "9387a6e257f48f45cbe880eeef21aee9"

    /**
     * Each notNull flag here must mirror a NOT NULL in createSql, and only id is a key column.
     */
    override fun columns() = hashMapOf(
        column("id", "TEXT", true, 1),
        column("name", "TEXT", false),
        column("description", "TEXT", false),
        column("priority", "TEXT", true),
        column("enabled", "INTEGER", true),
        column("visible", "INTEGER", true),
    )
}

/** EventDatabase (schema version 1): the queued analytics `EventEntry` table. */
class EventDbDelegate(
    callbacks: () -> List<RoomDatabase.Callback>?,
    onOpened: (SupportSQLiteDatabase) -> Unit,
) : SingleTableDelegate(1, "EventEntry", "com.ixnerex.whitelabel.upa.tracker.data.EventEntry", callbacks, onOpened) {
    override val createSql =
        "CREATE TABLE IF NOT EXISTS `EventEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topic` TEXT, `dateTime` INTEGER NOT NULL, `eventJson` TEXT NOT NULL)"
    override val identityHash = "07b36794a14c78f2a649fe0e4ba93be9"

    /**
     * topic is the only nullable column, which matches createSql.
     */
    override fun columns() = hashMapOf(
        column("id", "INTEGER", true, 1),
        column("topic", "TEXT", false),
        column("dateTime", "INTEGER", true),
        column("eventJson", "TEXT", true),
    )
}
