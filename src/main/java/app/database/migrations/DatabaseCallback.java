/*
 * Runs the schema lifecycle for three Room databases from one delegate, choosing a branch by
 * databaseId: 0 for the reels table, 1 for Channel, and any other value for EventEntry.
 * createAllTables and dropAllTables issue SQL. Each statement goes through SQLiteInstrumentation
 * when the handle is a platform SQLiteDatabase, and through PlatformSqlDatabase.execSql otherwise.
 * onCreate, onOpen and dropAllTables notify the callbacks registered on the database object, and
 * onOpen first attaches the handle and starts its invalidation tracker. onValidateSchema compares
 * the live table with a column map built here, so the SQL in createAllTables and that map must
 * change together.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.ixnerex.whitelabel.communications.db.ChannelsDB_Impl;
import com.ixnerex.whitelabel.reels.database.ReelsDB_Impl;
import com.ixnerex.whitelabel.upa.tracker.data.EventDatabase_Impl;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.database.SqlDatabase;
import schema.ColumnSpec;
import schema.TableSpec;
import sqlite.PlatformSqlDatabase;

import java.util.HashMap;
import java.util.HashSet;

public final class DatabaseCallback extends RoomOpenHelper.Delegate {
    /**
     * Owning database, cast per branch. It must be a ReelsDB_Impl when databaseId is 0, a
     * ChannelsDB_Impl when it is 1, and an EventDatabase_Impl otherwise, or dropAllTables,
     * onCreate and onOpen throw ClassCastException.
     */
    public final RoomDatabase database;
    /**
     * Selects the switch branch in every override. Values other than 0 and 1 all fall into the
     * EventEntry default rather than being rejected.
     */
    public final int databaseId;

    /**
     * Takes the id from the caller and passes 1 to the superclass. Any pairing of database and id
     * is accepted here, and a mismatch only surfaces at the first cast in a lifecycle method.
     */
    public DatabaseCallback(RoomDatabase roomDatabase, int i) {
        super(1);
        this.databaseId = i;
        this.database = roomDatabase;
    }

    private final void noOp(SqlDatabase sqlDatabase) {
    }

    private final void doNothing(SqlDatabase sqlDatabase) {
    }

    private final void ignore(SqlDatabase sqlDatabase) {
    }

    /**
     * Creates the entity table, then room_master_table, then writes its identity row. The insert
     * needs the master table to exist, so this order must hold. IF NOT EXISTS and INSERT OR
     * REPLACE let a repeated call leave one row with id 42 instead of failing.
     */
    @Override
    public void createAllTables(SqlDatabase sqlDatabase) {
        switch (this.databaseId) {
            case 0:
                // The same check precedes every statement in this class. A platform SQLiteDatabase
                // goes through SQLiteInstrumentation.execSQL, and anything else is cast to
                // PlatformSqlDatabase, so a handle of neither type throws ClassCastException.
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("CREATE TABLE IF NOT EXISTS `reels` (`id` TEXT NOT NULL, `user_id` TEXT, `liked` INTEGER NOT NULL, `title` TEXT, `video_url` TEXT, `share_image` TEXT, `cta_title` TEXT, `cta_link` TEXT, `api_service_url` TEXT, `offer_info` TEXT, PRIMARY KEY(`id`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "CREATE TABLE IF NOT EXISTS `reels` (`id` TEXT NOT NULL, `user_id` TEXT, `liked` INTEGER NOT NULL, `title` TEXT, `video_url` TEXT, `share_image` TEXT, `cta_title` TEXT, `cta_link` TEXT, `api_service_url` TEXT, `offer_info` TEXT, PRIMARY KEY(`id`))");
                }
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                // The hash string written here differs in each branch and is stored exactly as
                // given; nothing in this class computes it.
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bb738af900397a24d0480bbb342cc43')");
                    return;
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bb738af900397a24d0480bbb342cc43')");
                    return;
                }
            // Channel branch, with the same three steps as case 0 but its own table and hash.
            case 1:
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("CREATE TABLE IF NOT EXISTS `Channel` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `priority` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `visible` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "CREATE TABLE IF NOT EXISTS `Channel` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `priority` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `visible` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                }
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9387a6e257f48f45cbe880eeef21aee9')");
                    return;
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9387a6e257f48f45cbe880eeef21aee9')");
                    return;
                }
            // Reached for any databaseId other than 0 or 1. Its id column is the only one in the
            // three tables declared AUTOINCREMENT.
            default:
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("CREATE TABLE IF NOT EXISTS `EventEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topic` TEXT, `dateTime` INTEGER NOT NULL, `eventJson` TEXT NOT NULL)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "CREATE TABLE IF NOT EXISTS `EventEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topic` TEXT, `dateTime` INTEGER NOT NULL, `eventJson` TEXT NOT NULL)");
                }
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '07b36794a14c78f2a649fe0e4ba93be9')");
                    return;
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '07b36794a14c78f2a649fe0e4ba93be9')");
                    return;
                }
        }
    }

    /**
     * Drops only this database's entity table and leaves room_master_table in place. After the
     * drop, registered drop callbacks receive onDestructiveMigration with the same handle.
     */
    @Override
    public void dropAllTables(SqlDatabase sqlDatabase) {
        switch (this.databaseId) {
            case 0:
                ReelsDB_Impl reelsDB_Impl = (ReelsDB_Impl) this.database;
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("DROP TABLE IF EXISTS `reels`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "DROP TABLE IF EXISTS `reels`");
                }
                // A null callback list means the method returns without notifying anyone. The loop
                // bound is read from getDropCallbacksToCount while entries come from
                // getDropCallbacksToNotify, so the second list must hold at least that many
                // entries or get throws IndexOutOfBoundsException.
                if (ReelsDB_Impl.getDropCallbacks(reelsDB_Impl) != null) {
                    int size = ReelsDB_Impl.getDropCallbacksToCount(reelsDB_Impl).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ReelsDB_Impl.getDropCallbacksToNotify(reelsDB_Impl).get(i)).onDestructiveMigration(sqlDatabase);
                    }
                    return;
                }
                return;
            case 1:
                ChannelsDB_Impl channelsDB_Impl = (ChannelsDB_Impl) this.database;
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("DROP TABLE IF EXISTS `Channel`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "DROP TABLE IF EXISTS `Channel`");
                }
                if (ChannelsDB_Impl.getDropCallbacks(channelsDB_Impl) != null) {
                    int size2 = ChannelsDB_Impl.getDropCallbacksToCount(channelsDB_Impl).size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        ((RoomDatabase.Callback) ChannelsDB_Impl.getDropCallbacksToNotify(channelsDB_Impl).get(i2)).onDestructiveMigration(sqlDatabase);
                    }
                    return;
                }
                return;
            default:
                EventDatabase_Impl eventDatabase_Impl = (EventDatabase_Impl) this.database;
                if (!((Object) sqlDatabase instanceof SQLiteDatabase)) {
                    ((PlatformSqlDatabase) sqlDatabase).execSql("DROP TABLE IF EXISTS `EventEntry`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) sqlDatabase, "DROP TABLE IF EXISTS `EventEntry`");
                }
                if (EventDatabase_Impl.getDropCallbacks(eventDatabase_Impl) != null) {
                    int size3 = EventDatabase_Impl.getDropCallbacksToCount(eventDatabase_Impl).size();
                    for (int i3 = 0; i3 < size3; i3++) {
                        ((RoomDatabase.Callback) EventDatabase_Impl.getDropCallbacksToNotify(eventDatabase_Impl).get(i3)).onDestructiveMigration(sqlDatabase);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Creates nothing itself. It only forwards onCreate to the registered create callbacks in list
     * order, and does nothing when that list is null.
     */
    @Override
    public void onCreate(SqlDatabase sqlDatabase) {
        switch (this.databaseId) {
            case 0:
                ReelsDB_Impl reelsDB_Impl = (ReelsDB_Impl) this.database;
                if (ReelsDB_Impl.getCreateCallbacks(reelsDB_Impl) != null) {
                    int size = ReelsDB_Impl.getCreateCallbacksToCount(reelsDB_Impl).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ReelsDB_Impl.getCreateCallbacksToNotify(reelsDB_Impl).get(i)).onCreate(sqlDatabase);
                    }
                    return;
                }
                return;
            case 1:
                ChannelsDB_Impl channelsDB_Impl = (ChannelsDB_Impl) this.database;
                if (ChannelsDB_Impl.getCreateCallbacks(channelsDB_Impl) != null) {
                    int size2 = ChannelsDB_Impl.getCreateCallbacksToCount(channelsDB_Impl).size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        ((RoomDatabase.Callback) ChannelsDB_Impl.getCreateCallbacksToNotify(channelsDB_Impl).get(i2)).onCreate(sqlDatabase);
                    }
                    return;
                }
                return;
            default:
                EventDatabase_Impl eventDatabase_Impl = (EventDatabase_Impl) this.database;
                if (EventDatabase_Impl.getCreateCallbacks(eventDatabase_Impl) != null) {
                    int size3 = EventDatabase_Impl.getCreateCallbacksToCount(eventDatabase_Impl).size();
                    for (int i3 = 0; i3 < size3; i3++) {
                        ((RoomDatabase.Callback) EventDatabase_Impl.getCreateCallbacksToNotify(eventDatabase_Impl).get(i3)).onCreate(sqlDatabase);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The handle is stored on the database object and its invalidation tracker initialised before
     * any open callback runs, so both are in place when each callback is called.
     */
    @Override
    public void onOpen(SqlDatabase sqlDatabase) {
        switch (this.databaseId) {
            case 0:
                ReelsDB_Impl reelsDB_Impl = (ReelsDB_Impl) this.database;
                // Unlike the SQL calls elsewhere, this cast has no SQLiteDatabase branch, so the
                // handle must be a PlatformSqlDatabase here or the cast throws.
                ReelsDB_Impl.setDatabase(reelsDB_Impl, (PlatformSqlDatabase) sqlDatabase);
                reelsDB_Impl.internalInitInvalidationTracker(sqlDatabase);
                if (ReelsDB_Impl.getOpenCallbacks(reelsDB_Impl) != null) {
                    int size = ReelsDB_Impl.getOpenCallbacksToCount(reelsDB_Impl).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ReelsDB_Impl.getOpenCallbacksToNotify(reelsDB_Impl).get(i)).onOpen(sqlDatabase);
                    }
                    return;
                }
                return;
            case 1:
                ChannelsDB_Impl channelsDB_Impl = (ChannelsDB_Impl) this.database;
                ChannelsDB_Impl.setDatabase(channelsDB_Impl, (PlatformSqlDatabase) sqlDatabase);
                channelsDB_Impl.internalInitInvalidationTracker(sqlDatabase);
                if (ChannelsDB_Impl.getOpenCallbacks(channelsDB_Impl) != null) {
                    int size2 = ChannelsDB_Impl.getOpenCallbacksToCount(channelsDB_Impl).size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        ((RoomDatabase.Callback) ChannelsDB_Impl.getOpenCallbacksToNotify(channelsDB_Impl).get(i2)).onOpen(sqlDatabase);
                    }
                    return;
                }
                return;
            default:
                EventDatabase_Impl eventDatabase_Impl = (EventDatabase_Impl) this.database;
                EventDatabase_Impl.setDatabase(eventDatabase_Impl, (PlatformSqlDatabase) sqlDatabase);
                eventDatabase_Impl.internalInitInvalidationTracker(sqlDatabase);
                if (EventDatabase_Impl.getOpenCallbacks(eventDatabase_Impl) != null) {
                    int size3 = EventDatabase_Impl.getOpenCallbacksToCount(eventDatabase_Impl).size();
                    for (int i3 = 0; i3 < size3; i3++) {
                        ((RoomDatabase.Callback) EventDatabase_Impl.getOpenCallbacksToNotify(eventDatabase_Impl).get(i3)).onOpen(sqlDatabase);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * No branch has work here, so the method returns at once for every databaseId.
     */
    @Override
    public void onPostMigrate(SqlDatabase sqlDatabase) {
        switch (this.databaseId) {
            default:
        }
    }

    /**
     * Each branch makes the same single call with the handle. The switch only mirrors the
     * per-database layout of the other methods.
     */
    @Override
    public void onPreMigrate(SqlDatabase sqlDatabase) {
        switch (this.databaseId) {
            case 0:
                com.bumptech.glide.e_2.o(sqlDatabase);
                return;
            case 1:
                com.bumptech.glide.e_2.o(sqlDatabase);
                return;
            default:
                com.bumptech.glide.e_2.o(sqlDatabase);
                return;
        }
    }

    /**
     * Builds the expected column map for the branch's table, reads the live table with
     * TableSpec.fromDatabase and compares the two with equals. A match returns a valid result with
     * a null message. A mismatch returns an invalid result whose message names the table, its
     * entity class and both specs.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SqlDatabase sqlDatabase) {
        switch (this.databaseId) {
            case 0:
                // Initial capacity 10 matches the ten columns put below.
                HashMap hashMap = new HashMap(10);
                // The first argument is 1 only for id, the column declared PRIMARY KEY in
                // createAllTables. The boolean is true exactly for the columns declared NOT NULL
                // there, such as id and liked. Editing one side without the other makes validation
                // fail.
                hashMap.put("id", new ColumnSpec(1, 1, "id", "TEXT", null, true));
                hashMap.put("user_id", new ColumnSpec(0, 1, "user_id", "TEXT", null, false));
                hashMap.put("liked", new ColumnSpec(0, 1, "liked", "INTEGER", null, true));
                hashMap.put("title", new ColumnSpec(0, 1, "title", "TEXT", null, false));
                hashMap.put("video_url", new ColumnSpec(0, 1, "video_url", "TEXT", null, false));
                hashMap.put("share_image", new ColumnSpec(0, 1, "share_image", "TEXT", null, false));
                hashMap.put("cta_title", new ColumnSpec(0, 1, "cta_title", "TEXT", null, false));
                hashMap.put("cta_link", new ColumnSpec(0, 1, "cta_link", "TEXT", null, false));
                hashMap.put("api_service_url", new ColumnSpec(0, 1, "api_service_url", "TEXT", null, false));
                hashMap.put("offer_info", new ColumnSpec(0, 1, "offer_info", "TEXT", null, false));
                TableSpec expected = new TableSpec("reels", hashMap, new HashSet(0), new HashSet(0));
                // Reads the table actually present on the handle, so the check covers whatever
                // earlier migrations produced, not what createAllTables would make.
                TableSpec found = TableSpec.fromDatabase(sqlDatabase, "reels");
                // Example: if the live reels table lacked offer_info, the found spec would differ
                // from the expected one and the result would be invalid, carrying both specs in
                // its text.
                return !expected.equals(found) ? new RoomOpenHelper.ValidationResult("reels(com.ixnerex.whitelabel.reels.model.ReelsDto).\n Expected:\n" + expected + "\n Found:\n" + found, false) : new RoomOpenHelper.ValidationResult(null, true);
            case 1:
                HashMap hashMap2 = new HashMap(6);
                hashMap2.put("id", new ColumnSpec(1, 1, "id", "TEXT", null, true));
                hashMap2.put("name", new ColumnSpec(0, 1, "name", "TEXT", null, false));
                hashMap2.put("description", new ColumnSpec(0, 1, "description", "TEXT", null, false));
                hashMap2.put("priority", new ColumnSpec(0, 1, "priority", "TEXT", null, true));
                hashMap2.put("enabled", new ColumnSpec(0, 1, "enabled", "INTEGER", null, true));
                hashMap2.put("visible", new ColumnSpec(0, 1, "visible", "INTEGER", null, true));
                TableSpec expected2 = new TableSpec("Channel", hashMap2, new HashSet(0), new HashSet(0));
                TableSpec found2 = TableSpec.fromDatabase(sqlDatabase, "Channel");
                return !expected2.equals(found2) ? new RoomOpenHelper.ValidationResult("Channel(com.ixnerex.whitelabel.communications.domain.Channel).\n Expected:\n" + expected2 + "\n Found:\n" + found2, false) : new RoomOpenHelper.ValidationResult(null, true);
            // Default branch, matching the EventEntry table created for any id other than 0 or 1.
            // Its id is INTEGER, unlike the TEXT ids of the other two tables.
            default:
                HashMap hashMap3 = new HashMap(4);
                hashMap3.put("id", new ColumnSpec(1, 1, "id", "INTEGER", null, true));
                hashMap3.put("topic", new ColumnSpec(0, 1, "topic", "TEXT", null, false));
                hashMap3.put("dateTime", new ColumnSpec(0, 1, "dateTime", "INTEGER", null, true));
                hashMap3.put("eventJson", new ColumnSpec(0, 1, "eventJson", "TEXT", null, true));
                TableSpec expected3 = new TableSpec("EventEntry", hashMap3, new HashSet(0), new HashSet(0));
                TableSpec found3 = TableSpec.fromDatabase(sqlDatabase, "EventEntry");
                return !expected3.equals(found3) ? new RoomOpenHelper.ValidationResult("EventEntry(com.ixnerex.whitelabel.upa.tracker.data.EventEntry).\n Expected:\n" + expected3 + "\n Found:\n" + found3, false) : new RoomOpenHelper.ValidationResult(null, true);
        }
    }

    /**
     * Fixes databaseId at 0, so every method takes the reels branch. It passes 3 rather than 1 to
     * the superclass.
     */
    public DatabaseCallback(ReelsDB_Impl reelsDB_Impl) {
        super(3);
        this.databaseId = 0;
        this.database = reelsDB_Impl;
    }
}
