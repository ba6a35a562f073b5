/*
 * Gives Room the statement that deletes one log_table row by primary key. Only the entity's id is
 * bound, so the entity's other fields do not affect which row is removed.
 */
package com.fenvozo.log.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlatformLogDeleteAdapter extends EntityDeletionOrUpdateAdapter<PlatformLogData> {
    public PlatformLogDeleteAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `log_table` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, PlatformLogData value) {
        // Index 1 is the statement's only placeholder.
        statement.bindLong(1, value.getId());
    }
}
