/*
 * Stores and reads PlatformLogData rows in log_table through Room. Each write runs inside its own
 * transaction. That transaction is committed only when the adapter or statement call returns
 * normally, so an exception rolls back the whole operation. Reads run a pooled query and map each
 * cursor row to a new entity, with rows ordered by ascending id. The insert, delete and delete-all
 * helpers are built once in the constructor, bound to the same database, and reused by every call.
 */
package com.fenvozo.log.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlatformLogDao_Impl implements PlatformLogDao {
    public final RoomDatabase __db;
    public final PlatformLogInsertAdapter __insertAdapter;
    public final PlatformLogDeleteAdapter __deleteAdapter;
    public final PlatformLogDeleteAllStatement __deleteAllStatement;

    // The helpers keep a reference to this database, so they must be created from the same
    // instance the DAO uses.
    public PlatformLogDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapter = new PlatformLogInsertAdapter(__db);
        this.__deleteAdapter = new PlatformLogDeleteAdapter(__db);
        this.__deleteAllStatement = new PlatformLogDeleteAllStatement(__db);
    }

    // No type converters are needed because the entity's columns are only a string and a long.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(PlatformLogData model) {
        // Room's guard that this blocking call is not made from inside a coroutine-based
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id SQLite assigned to the new row.
            long _result = __insertAdapter.insertAndReturnId(model);
            // Marks the transaction for commit. If the insert throws, this line is skipped and
            // endTransaction in the finally block rolls the work back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<PlatformLogData> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds each model's id and runs the delete once per element, all in one transaction,
            // so a failure part way undoes earlier deletes. An empty list deletes nothing.
            __deleteAdapter.handleMultiple(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PlatformLogData models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deleteAdapter.handle(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so the shared statement is returned even when the delete fails.
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public int getLogCount() {
        // COUNT(id) counts only rows whose id is not null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM log_table", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An empty result set yields 0 instead of failing on a missing row.
            if(_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
    	} finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PlatformLogData> getLogData() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from log_table ORDER BY id ASC", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Throws if the query result lacks the data column. Its value becomes the entity's
            // constructor argument.
            final int _columnIndexOfEncryptedData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Presized to the cursor's row count to avoid regrowth while copying.
            final List<PlatformLogData> _result = new ArrayList<PlatformLogData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PlatformLogData _item;
                final String _tmpEncryptedData;
                // A NULL data column is kept as null in the entity rather than read as a string.
                if (_cursor.isNull(_columnIndexOfEncryptedData)) {
                    _tmpEncryptedData = null;
                } else {
                    _tmpEncryptedData = _cursor.getString(_columnIndexOfEncryptedData);
                }
                _item = new PlatformLogData(_tmpEncryptedData);
                final long _tmpId;
                _tmpId = _cursor.getLong(_columnIndexOfId);
                // The id is set after construction because the constructor takes only the data
                // string.
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PlatformLogData> getLogData(int limit) {
        // Returns the oldest rows first. For example, limit 5 yields the five smallest ids. In
        // SQLite, a negative limit means no limit.
        final String _sql = "SELECT * from log_table  ORDER BY id ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _columnIndexOfEncryptedData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<PlatformLogData> _result = new ArrayList<PlatformLogData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PlatformLogData _item;
                final String _tmpEncryptedData;
                if (_cursor.isNull(_columnIndexOfEncryptedData)) {
                    _tmpEncryptedData = null;
                } else {
                    _tmpEncryptedData = _cursor.getString(_columnIndexOfEncryptedData);
                }
                _item = new PlatformLogData(_tmpEncryptedData);
                final long _tmpId;
                _tmpId = _cursor.getLong(_columnIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
