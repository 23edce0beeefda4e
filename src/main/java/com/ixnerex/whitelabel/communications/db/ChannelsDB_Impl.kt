/*
 * Concrete Room database for the single Channel table, wiring together the open helper,
 * invalidation tracking, table clearing and the channel DAO. When Room calls createOpenHelper, the
 * delegate it builds receives the callbacks and, on open, stores the database and starts the
 * invalidation tracker. The DAO is built lazily on the first channelDao call, and later calls
 * return that same instance. clearAllTables must run off the main thread and deletes every Channel
 * row inside a transaction.
 */
package com.ixnerex.whitelabel.communications.db

import app.database.migrations.DeleteAllAdapter
import app.database.migrations.DeleteEntityAdapter
import app.database.migrations.InsertAdapter
import app.database.ChannelsDbDelegate
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.ixnerex.whitelabel.communications.domain.ChannelPriorityConverter
import dao.ChannelDao
import java.util.Arrays
import java.util.Collections

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ChannelsDB_Impl : ChannelsDB() {
  /**
   * Built once on first access, after it has been given a priority converter, this database and
   * its insert and delete-all adapters.
   */
  private val _channelDao: Lazy<ChannelDao> = lazy {
    val _dao = ChannelDao()
    _dao.priorityConverter = ChannelPriorityConverter()
    _dao.database = this
    _dao.insertAdapter = InsertAdapter(_dao, this, 1)
    DeleteEntityAdapter(this, 1)
    _dao.deleteAllAdapter = DeleteAllAdapter(this, 1)
    _dao
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Both strings go to RoomOpenHelper unchanged. The lambdas give the delegate late access to
    // the current callbacks and let it record the opened database before invalidation tracking
    // starts.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
        ChannelsDbDelegate({ mCallbacks }, { db -> mDatabase = db; internalInitInvalidationTracker(db) }), "9387a6e257f48f45cbe880eeef21aee9",
        "4f6b4f316b5079728b90d3cb59d20df7")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Tracks only the Channel table, with no shadow tables or views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0),
          "Channel")

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `Channel`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Checkpoint and VACUUM run after the transaction ends, even when the delete fails. VACUUM
      // is skipped while an outer transaction is open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): MutableMap<Class<*>, MutableList<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, MutableList<Class<*>>> = HashMap<Class<*>,
        MutableList<Class<*>>>()
    _typeConvertersMap.put(ChannelDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = Arrays.asList()
    return _autoMigrations
  }

  public override fun channelDao(): ChannelDao = _channelDao.value
}
