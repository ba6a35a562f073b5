/*
 * Defines the Room operations on the GameLogData queue: add one row, remove given rows or every
 * row, count the rows, and read the oldest rows up to a limit.
 */
package com.fenvozo.log.game.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * The game log queue, oldest first. GameLogDao_Impl holds the queries.
 */
@Dao
interface GameLogDao {
    @Insert
    fun insert(data: GameLogData): Long

    @Delete
    fun delete(data: List<GameLogData>)

    @Query("DELETE FROM GameLogData")
    fun deleteAll()

    @Query("SELECT COUNT(row_id) FROM GameLogData")
    fun getLogCount(): Int

    @Query("SELECT * FROM GameLogData ORDER BY row_id ASC LIMIT :limit")
    fun getLogData(limit: Int): List<GameLogData>
}
