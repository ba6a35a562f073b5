/*
 * Supplies the schema steps RoomOpenHelper runs for the log database at version 3. It creates
 * log_table and Room's master table, drops log_table on destructive migration, and checks that the
 * stored table matches the expected columns. It also runs registered callbacks on create, open and
 * drop. Every step reaches the owning LogRoomDatabase_Impl through its static accessors.
 */
package com.fenvozo.log;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

public final class LogRoomOpenHelperDelegate extends RoomOpenHelper.Delegate {
  public final LogRoomDatabase_Impl owner;

  public LogRoomOpenHelperDelegate(LogRoomDatabase_Impl owner) {
    // RoomOpenHelper compares this schema version with the file's version to choose between
    // create, migrate and open.
    super(3);
    this.owner = owner;
  }

  @Override
  public final void onPreMigrate(SupportSQLiteDatabase _db) {
    // Drops Room's FTS content sync triggers before any migration runs.
    DBUtil.dropFtsSyncTriggers(_db);
  }

  @Override
  public final void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  @Override
  public final void createAllTables(SupportSQLiteDatabase _db) {
    // With AUTOINCREMENT, IDs of deleted rows are not reused. The master table row holds the same
    // identity hash that createOpenHelper passes to RoomOpenHelper.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `log_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '96eda8e5824e6579c3893b244964c1cd')");
  }

  @Override
  public final void dropAllTables(SupportSQLiteDatabase _db) {
    _db.execSQL("DROP TABLE IF EXISTS `log_table`");
    // The table is dropped first, and then every registered callback is told about the destructive
    // migration.
    if (LogRoomDatabase_Impl.getDropCheckCallbacks(owner) != null) {
      final int _size = LogRoomDatabase_Impl.getDropCallbacks(owner).size();
      for (int _i = 0; _i < _size; _i++) {
        RoomDatabase.Callback _callback = (RoomDatabase.Callback) LogRoomDatabase_Impl.getDropItemCallbacks(owner).get(_i);
        _callback.onDestructiveMigration(_db);
      }
    }
  }

  @Override
  public final void onCreate(SupportSQLiteDatabase _db) {
    if (LogRoomDatabase_Impl.getCreateCheckCallbacks(owner) != null) {
      final int _size = LogRoomDatabase_Impl.getCreateCallbacks(owner).size();
      for (int _i = 0; _i < _size; _i++) {
        RoomDatabase.Callback _callback = (RoomDatabase.Callback) LogRoomDatabase_Impl.getCreateItemCallbacks(owner).get(_i);
        _callback.onCreate(_db);
      }
    }
  }

  @Override
  public final void onOpen(SupportSQLiteDatabase _db) {
    // The database and invalidation tracker are set before the callbacks run, so a callback's
    // onOpen can already query through the owner.
    LogRoomDatabase_Impl.setDatabase(owner, _db);
    LogRoomDatabase_Impl.initInvalidationTracker(owner, _db);
    if (LogRoomDatabase_Impl.getOpenCheckCallbacks(owner) != null) {
      final int _size = LogRoomDatabase_Impl.getOpenItemCallbacks(owner).size();
      for (int _i = 0; _i < _size; _i++) {
        RoomDatabase.Callback _callback = (RoomDatabase.Callback) LogRoomDatabase_Impl.getOpenCallbacks(owner).get(_i);
        _callback.onOpen(_db);
      }
    }
  }

  @Override
  public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
    final HashMap<String, TableInfo.Column> _columnsLogTable = new HashMap<String, TableInfo.Column>(2);
    // These columns mirror the CREATE statement: both are NOT NULL, id sits at primary-key
    // position 1, and data is outside the key (0).
    _columnsLogTable.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsLogTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysLogTable = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesLogTable = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoLogTable = new TableInfo("log_table", _columnsLogTable, _foreignKeysLogTable, _indicesLogTable);
    final TableInfo _existingLogTable = TableInfo.read(_db, "log_table");
    // Any difference in columns, foreign keys or indices fails validation, and the message shows
    // both the expected and the found layouts.
    if (! _infoLogTable.equals(_existingLogTable)) {
      return new RoomOpenHelper.ValidationResult(false, "log_table(com.fenvozo.log.room.PlatformLogData).\n"
              + " Expected:\n" + _infoLogTable + "\n"
              + " Found:\n" + _existingLogTable);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
