/*
 * A shared, reusable statement that empties log_table; the DAO acquires and releases it around
 * each deleteAll call.
 */
package com.fenvozo.log.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlatformLogDeleteAllStatement extends SharedSQLiteStatement {
    public PlatformLogDeleteAllStatement(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM log_table";
    }
}
