/*
 * Declares the Room operations on log_table, keyed by id: insert a row, delete one row, several
 * rows or all rows, count the rows, and read either every row or only the oldest up to a limit,
 * always in ascending id order.
 */
package com.fenvozo.log.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * The platform log queue in log_table, oldest first. PlatformLogDao_Impl holds the queries.
 */
@Dao
interface PlatformLogDao {
    @Insert
    fun insert(model: PlatformLogData): Long

    @Delete
    fun delete(models: List<PlatformLogData>)

    @Delete
    fun delete(models: PlatformLogData)

    @Query("DELETE FROM log_table")
    fun deleteAll()

    @Query("SELECT COUNT(id) FROM log_table")
    fun getLogCount(): Int

    @Query("SELECT * from log_table ORDER BY id ASC")
    fun getLogData(): List<PlatformLogData>

    @Query("SELECT * from log_table ORDER BY id ASC limit :limit")
    fun getLogData(limit: Int): List<PlatformLogData>
}
