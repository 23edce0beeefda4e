/*
 * Concrete Room database over a single EventEntry table that wires the open helper, invalidation
 * tracking and EventDao together. createOpenHelper builds a RoomOpenHelper whose delegate, once
 * the database opens, stores it in mDatabase and starts invalidation tracking. clearAllTables
 * empties EventEntry inside a transaction and then compacts the file. It sends SQL through New
 * Relic's SQLiteInstrumentation when the handle is a framework SQLiteDatabase. No type converters,
 * auto-migration specs or auto-migrations are declared, and the DAO is created on first request.
 */
package com.ixnerex.whitelabel.upa.tracker.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import app.database.EventDbDelegate
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "ClassName")
@Instrumented
public class EventDatabase_Impl : EventDatabase() {
  /**
   * The DAO is built lazily once and the same instance is returned on every later eventDao call.
   */
  private val _eventDao: Lazy<EventDao> = lazy {
    EventDao(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper checks the stored schema against the two hash strings. The second lambda
    // captures the opened database and initializes invalidation tracking on it.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
        EventDbDelegate({ mCallbacks }, { db -> mDatabase = db; internalInitInvalidationTracker(db) }), "07b36794a14c78f2a649fe0e4ba93be9", "2f6f749d5866048ac48225342d8a1d9a")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // Only EventEntry is observed, and there are no shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "EventEntry")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The delete runs in a transaction, so a failure before setTransactionSuccessful rolls it
      // back when endTransaction runs in finally.
      super.beginTransaction()
      if ((_db as Any) !is SQLiteDatabase) {
        (_db).execSQL("DELETE FROM `EventEntry`")
      } else {
        SQLiteInstrumentation.execSQL((_db) as SQLiteDatabase, "DELETE FROM `EventEntry`")
      }
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      (_db).query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM is skipped while an outer transaction is still open, since SQLite refuses to vacuum
      // inside a transaction.
      if (!_db.inTransaction()) {
        if ((_db as Any) !is SQLiteDatabase) {
          (_db).execSQL("VACUUM")
        } else {
          SQLiteInstrumentation.execSQL((_db) as SQLiteDatabase, "VACUUM")
        }
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    // EventDao is declared with no required type converters.
    _typeConvertersMap.put(EventDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // An empty list means Room applies no automatic migrations, and any schema change must rely on
    // migrations supplied elsewhere.
    val _autoMigrations: MutableList<Migration> = Arrays.asList()
    return _autoMigrations
  }

  public override fun eventDao(): EventDao = _eventDao.value
}
