/*
 * Backs the log database with Room's runtime. createOpenHelper connects a RoomOpenHelper to
 * LogRoomOpenHelperDelegate, which creates, validates and opens the single log_table. The delegate
 * reaches this instance's callback list, database field and invalidation tracker through the
 * static accessors at the end. logDao lazily builds one DAO per database instance, and
 * clearAllTables empties log_table and then compacts the file.
 */
package com.fenvozo.log;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenvozo.log.room.PlatformLogDao;
import com.fenvozo.log.room.PlatformLogDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LogRoomDatabase_Impl extends LogRoomDatabase {
  public volatile PlatformLogDao_Impl logDaoImpl;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first string is the identity hash that the delegate writes to room_master_table;
    // RoomOpenHelper checks the stored value against these hashes on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new LogRoomOpenHelperDelegate(this),  "96eda8e5824e6579c3893b244964c1cd" , "e94ba3020dc19994f44068d89de48c2d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // The delete and VACUUM below block on disk I/O, so this must not run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `log_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because SQLite rejects VACUUM inside a
      // transaction. The inTransaction check skips VACUUM when an outer transaction is still open.
      // The full checkpoint first moves WAL contents into the main file, so the space can be
      // reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only log_table is observed; no shadow tables or views map onto it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log_table");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlatformLogDao.class, PlatformLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PlatformLogDao logDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (logDaoImpl != null) {
      return logDaoImpl;
    } else {
      synchronized(this) {
        if(logDaoImpl == null) {
          logDaoImpl = new PlatformLogDao_Impl(this);
        }
        return logDaoImpl;
      }
    }
  }

  // Accessors used by LogRoomOpenHelperDelegate to reach the protected RoomDatabase state.
  public static List getDropCheckCallbacks(LogRoomDatabase_Impl impl) {
    // Every callback accessor returns the same mCallbacks list, so the delegate's separate calls
    // for the null check, the size and the items all read identical data.
    return impl.mCallbacks;
  }

  public static List getDropCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getDropItemCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCheckCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCreateItemCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenCheckCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOpenItemCallbacks(LogRoomDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(LogRoomDatabase_Impl impl, SupportSQLiteDatabase database) {
    // Stores the opened database on the owner so that later operations through this instance use
    // it.
    impl.mDatabase = database;
  }

  public static void initInvalidationTracker(LogRoomDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }
}
