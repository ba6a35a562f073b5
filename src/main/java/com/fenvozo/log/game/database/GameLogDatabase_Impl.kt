/*
 * Sets up Room for the game log by hand. The database opens its single table through
 * singleTableOpenHelper, and GameLogDao_Impl runs the SQL for each DAO call against that database.
 * The open callback stores the opened database and starts invalidation tracking before the DAO
 * compiles statements on it. Inserts and batch deletes run inside a transaction, while counts and
 * reads go through RoomSQLiteQuery cursors.
 */
package com.fenvozo.log.game.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.fenvozo.base.log.room.singleTableOpenHelper

/**
 * The Room implementation of GameLogDatabase: one table, GameLogData (data, row_id).
 */
internal class GameLogDatabase_Impl : GameLogDatabase() {
    /**
     * Built on first use, so every gameLogDao() call returns the same DAO bound to this database.
     */
    private val dao by lazy { GameLogDao_Impl(this) }

    override fun gameLogDao(): GameLogDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        singleTableOpenHelper(config, "GameLogData", CreateTable, setOf("data", "row_id"), IdentityHash) { db ->
            mDatabase = db
            internalInitInvalidationTracker(db)
        }

    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), "GameLogData")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `GameLogData`")
    }

    companion object {
        private const val IdentityHash = "game-log-data-1"
        private const val CreateTable =
            "CREATE TABLE IF NOT EXISTS `GameLogData` (`data` TEXT NOT NULL, `row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
    }
}

internal class GameLogDao_Impl(private val db: RoomDatabase) : GameLogDao {
    override fun insert(data: GameLogData): Long = db.runInTransaction<Long> {
        // Only data is bound, so AUTOINCREMENT assigns row_id, and executeInsert returns that new
        // id.
        db.compileStatement("INSERT INTO `GameLogData` (`data`) VALUES (?)").use { statement ->
            statement.bindString(1, data.encryptedData)
            statement.executeInsert()
        }
    }

    override fun delete(data: List<GameLogData>) = db.runInTransaction {
        // One compiled statement is rebound and run once per entry, all inside the same
        // transaction; an empty list deletes nothing.
        db.compileStatement("DELETE FROM `GameLogData` WHERE `row_id` = ?").use { statement ->
            data.forEach {
                statement.bindLong(1, it.id)
                statement.executeUpdateDelete()
            }
        }
    }

    override fun deleteAll() {
        db.compileStatement("DELETE FROM `GameLogData`").use { it.executeUpdateDelete() }
    }

    override fun getLogCount(): Int = db.query(RoomSQLiteQuery.acquire("SELECT COUNT(row_id) FROM GameLogData", 0)).use {
        // COUNT yields a single row; the 0 covers a cursor that has no row.
        if (it.moveToFirst()) it.getInt(0) else 0
    }

    override fun getLogData(limit: Int): List<GameLogData> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM GameLogData ORDER BY row_id ASC LIMIT ?", 1)
        query.bindLong(1, limit.toLong())
        return db.query(query).use { cursor ->
            val data = cursor.getColumnIndexOrThrow("data")
            val rowId = cursor.getColumnIndexOrThrow("row_id")
            // The list is sized from the cursor and each element steps the cursor once, so rows
            // come back in ascending row_id order; for example, a limit of 50 with 3 stored rows
            // gives 3 entries.
            List(cursor.count) {
                cursor.moveToNext()
                GameLogData(cursor.getString(data)).apply { id = cursor.getLong(rowId) }
            }
        }
    }
}
