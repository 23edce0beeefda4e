/*
 * Backs ReelsDB with a single table, reels, on Room. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates and drops the table, runs the registered callbacks, and checks on open that the
 * on-disk schema matches the expected columns. createInvalidationTracker watches reels for
 * changes. clearAllTables empties reels inside a transaction, then checkpoints the WAL and vacuums
 * the file. reelDao hands out one lazily built DAO.
 */
package com.ixnerex.whitelabel.reels.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class ReelsDB_Impl : ReelsDB() {
  /**
   * Built on the first reelDao() call and reused afterwards; the default lazy mode is
   * synchronized, so concurrent callers get the same instance.
   */
  private val `_reelDao`: Lazy<ReelsDao> = lazy {
    ReelsDao(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(1) sets schema version 1; the two strings passed after the delegate are the
    // identity hash and the legacy hash that Room checks against the stored hash when it opens the
    // database.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // id is the TEXT primary key, so inserting a row whose id already exists conflicts; liked
        // is stored as a non-null INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reels` (`id` TEXT NOT NULL, `user_id` TEXT, `liked` INTEGER NOT NULL, `title` TEXT, `video_url` TEXT, `share_image` TEXT, `cta_title` TEXT, `cta_link` TEXT, `api_service_url` TEXT, `offer_info` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the identity hash into a single fixed row, replacing any earlier value, so the
        // next open can compare it with the hash given to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bb738af900397a24d0480bbb342cc43')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `reels`")
        // Callbacks learn of a destructive migration only after reels has been dropped.
        if (mCallbacks != null) {
          for (i in mCallbacks!!.indices) {
            mCallbacks!!.get(i).onDestructiveMigration(db);
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (i in mCallbacks!!.indices) {
            mCallbacks!!.get(i).onCreate(db);
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The database is stored before the tracker starts and before callbacks run, so both see
        // an open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (i in mCallbacks!!.indices) {
            mCallbacks!!.get(i).onOpen(db);
          }
        }
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected TableInfo and compares it with the one read from the live table; any
      // difference fails the open, with both descriptions in the message.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsReels: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        // id (the primary key) and liked are declared not-null. Every other column accepts NULL.
        _columnsReels.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("user_id", TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("liked", TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("video_url", TableInfo.Column("video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("share_image", TableInfo.Column("share_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("cta_title", TableInfo.Column("cta_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("cta_link", TableInfo.Column("cta_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("api_service_url", TableInfo.Column("api_service_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReels.put("offer_info", TableInfo.Column("offer_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected, so an index added to the live table would fail
        // the equality check.
        val _foreignKeysReels: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReels: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReels: TableInfo = TableInfo("reels", _columnsReels, _foreignKeysReels, _indicesReels)
        val _existingReels: TableInfo = TableInfo.read(db, "reels")
        if (!_infoReels.equals(_existingReels)) {
          return RoomOpenHelper.ValidationResult(false, ("""
              |reels(com.ixnerex.whitelabel.reels.model.ReelsDto).
              | Expected:
              |""".trimMargin() + _infoReels) + """
              | Found:
              |""".trimMargin() + _existingReels
          )
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "4bb738af900397a24d0480bbb342cc43", "5a31ffae44d6cc67c6e8b24bdcfedc00")
    val _configuration: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false)
    // The helper comes from the factory in config, with the callback above wired into its
    // configuration.
    return config.sqliteOpenHelperFactory.create(_configuration)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables and no views, so invalidation is tracked for reels alone.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables,
        "reels")
  }

  public override fun clearAllTables() {
    // Blocking disk work, so calls on the main thread are rejected.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // A framework SQLiteDatabase has its statement routed through the New Relic instrumentation;
      // any other implementation executes it directly.
      if ((_db as Any) is SQLiteDatabase) {
        SQLiteInstrumentation.execSQL((_db as Any) as SQLiteDatabase, "DELETE FROM `reels`")
      } else {
        _db.execSQL("DELETE FROM `reels`")
      }
      super.setTransactionSuccessful()
    } finally {
      // In finally, so the transaction always ends; without setTransactionSuccessful the delete is
      // rolled back.
      super.endTransaction()
      // The full checkpoint moves WAL content into the main file before it is vacuumed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so when this is called from an enclosing
      // transaction the rows are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        if ((_db as Any) is SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((_db as Any) as SQLiteDatabase, "VACUUM")
        } else {
          _db.execSQL("VACUUM")
        }
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The DAO needs no type converters.
    _typeConvertersMap.put(ReelsDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    // No auto-migration specs or auto-migrations exist; version 1 is the only schema.
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration>
      {
    val _autoMigrations: List<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun reelDao(): ReelsDao = `_reelDao`.value
}
