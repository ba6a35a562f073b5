package com.fenvozo.log.game.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.RoomSQLiteQuery
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The Room implementation of GameLogDatabase: one table, GameLogData (data, row_id).
 */
internal class GameLogDatabase_Impl : GameLogDatabase() {
    private val dao by lazy { GameLogDao_Impl(this) }

    override fun gameLogDao(): GameLogDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, Delegate(this), IdentityHash, IdentityHash)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), "GameLogData")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `GameLogData`")
    }

    private class Delegate(private val owner: GameLogDatabase_Impl) : RoomOpenHelper.Delegate(1) {
        override fun createAllTables(db: SupportSQLiteDatabase) {
            db.execSQL(CreateTable)
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IdentityHash')")
        }

        override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `GameLogData`")

        override fun onCreate(db: SupportSQLiteDatabase) {}

        override fun onOpen(db: SupportSQLiteDatabase) {
            owner.mDatabase = db
            owner.internalInitInvalidationTracker(db)
        }

        override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val found = TableInfo.read(db, "GameLogData")
            val valid = found.columns.keys == setOf("data", "row_id")
            return RoomOpenHelper.ValidationResult(valid, if (valid) null else "GameLogData found: $found")
        }
    }

    companion object {
        private const val IdentityHash = "game-log-data-1"
        private const val CreateTable =
            "CREATE TABLE IF NOT EXISTS `GameLogData` (`data` TEXT NOT NULL, `row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
    }
}

internal class GameLogDao_Impl(private val db: RoomDatabase) : GameLogDao {
    override fun insert(data: GameLogData): Long = db.runInTransaction<Long> {
        db.compileStatement("INSERT INTO `GameLogData` (`data`) VALUES (?)").run {
            bindString(1, data.encryptedData)
            executeInsert()
        }
    }

    override fun delete(data: List<GameLogData>) = db.runInTransaction {
        val statement = db.compileStatement("DELETE FROM `GameLogData` WHERE `row_id` = ?")
        data.forEach {
            statement.bindLong(1, it.id)
            statement.executeUpdateDelete()
        }
    }

    override fun deleteAll() {
        db.compileStatement("DELETE FROM `GameLogData`").executeUpdateDelete()
    }

    override fun getLogCount(): Int = db.query(RoomSQLiteQuery.acquire("SELECT COUNT(row_id) FROM GameLogData", 0)).use {
        if (it.moveToFirst()) it.getInt(0) else 0
    }

    override fun getLogData(limit: Int): List<GameLogData> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM GameLogData ORDER BY row_id ASC LIMIT ?", 1)
        query.bindLong(1, limit.toLong())
        return db.query(query).use { cursor ->
            val data = cursor.getColumnIndexOrThrow("data")
            val rowId = cursor.getColumnIndexOrThrow("row_id")
            List(cursor.count) {
                cursor.moveToNext()
                GameLogData(cursor.getString(data)).apply { id = cursor.getLong(rowId) }
            }
        }
    }
}
