/*
 * Implements the log store by hand in Room's style. The database opens its one table through
 * singleTableOpenHelper and hands out a single LogDao_Impl that runs raw SQL against it. Reads
 * return the oldest entries first, and inserts write the generated row id back into the entity.
 */
package com.fenvozo.base.log.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The Room implementation of SdkLogDatabase: one table, sdk_logs (file_path, content, timestamp, id).
 */
internal class SdkLogDatabase_Impl : SdkLogDatabase() {
    private val dao by lazy { LogDao_Impl(this) }

    override fun sdkLogDao(): LogDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        singleTableOpenHelper(config, "sdk_logs", CreateTable, setOf("file_path", "content", "timestamp", "id"), IdentityHash) { db ->
            mDatabase = db
            // Keeps the opened database in mDatabase and starts the invalidation tracker once the
            // helper opens it.
            internalInitInvalidationTracker(db)
        }

    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), "sdk_logs")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `sdk_logs`")
    }

    companion object {
        /**
         * Written into room_master_table on create and compared on each open, so a database
         * created under another hash does not match.
         */
        private const val IdentityHash = "sdk-logs-1"
        private const val CreateTable = "CREATE TABLE IF NOT EXISTS `sdk_logs` (`file_path` TEXT, `content` TEXT, " +
            "`timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
    }
}

/**
 * The queries of LogDao; the suspending ones block, as their callers run on the IO dispatcher.
 */
internal class LogDao_Impl(private val db: RoomDatabase) : LogDao {
    override suspend fun getLogs(limit: Int): List<LogEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * from sdk_logs ORDER BY timestamp ASC LIMIT ?", 1)
        query.bindLong(1, limit.toLong())
        return db.query(query).use { cursor ->
            val filePath = cursor.getColumnIndexOrThrow("file_path")
            val content = cursor.getColumnIndexOrThrow("content")
            val timestamp = cursor.getColumnIndexOrThrow("timestamp")
            val id = cursor.getColumnIndexOrThrow("id")
            // Builds exactly cursor.count entries, one row per index. With limit 50 on 120 rows,
            // this yields the 50 oldest.
            List(cursor.count) {
                cursor.moveToNext()
                LogEntity(
                    if (cursor.isNull(filePath)) null else cursor.getString(filePath),
                    if (cursor.isNull(content)) null else cursor.getString(content),
                    cursor.getLong(timestamp)
                ).apply { this.id = cursor.getLong(id) }
            }
        }
    }

    override fun getLogCount(): Int = db.query(RoomSQLiteQuery.acquire("SELECT COUNT(*) from sdk_logs", 0)).use {
        if (it.moveToFirst()) it.getInt(0) else 0
    }

    override suspend fun insert(log: LogEntity) {
        insertNow(log)
    }

    /**
     * Count and insert share one transaction, so two callers at maxCount - 1 cannot both pass the
     * check. Once the count reaches maxCount, it returns false without inserting.
     */
    override suspend fun insertIfBelowLimit(log: LogEntity, maxCount: Int): Boolean = db.runInTransaction<Boolean> {
        if (getLogCount() < maxCount) {
            insertNow(log)
            true
        } else {
            false
        }
    }

    override suspend fun deleteByIds(ids: List<Long>): Int {
        if (ids.isEmpty()) return 0
        // Uses one placeholder per id, so [3, 7, 9] gives "IN (?,?,?)". An empty list returns 0
        // before the database is touched.
        return db.compileStatement("DELETE FROM sdk_logs WHERE id IN (${ids.joinToString(",") { "?" }})").use { statement ->
            ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
            statement.executeUpdateDelete()
        }
    }

    private fun insertNow(log: LogEntity) {
        db.compileStatement("INSERT INTO `sdk_logs` (`file_path`,`content`,`timestamp`) VALUES (?,?,?)").use { statement ->
            statement.run {
                log.filePath?.let { bindString(1, it) } ?: bindNull(1)
                log.content?.let { bindString(2, it) } ?: bindNull(2)
                bindLong(3, log.timestamp)
                // The generated id goes back onto the entity, so the caller can later delete this
                // row by id.
                log.id = executeInsert()
            }
        }
    }
}
