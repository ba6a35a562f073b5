/*
 * Room data access for the sdk_logs table, with reads oldest first, a row count, plain inserts,
 * deletion by id and an insert that only adds a row while the table is below a cap.
 */
package com.fenvozo.base.log.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
internal interface LogDao {
    /**
     * Rows come back by ascending timestamp, so the oldest logs are read first, at most limit of
     * them.
     */
    @Query("SELECT * from sdk_logs ORDER BY timestamp ASC LIMIT :limit")
    suspend fun getLogs(limit: Int): List<LogEntity>

    @Query("SELECT COUNT(*) from sdk_logs")
    fun getLogCount(): Int

    @Insert
    suspend fun insert(log: LogEntity)

    @Transaction
    suspend fun insertIfBelowLimit(log: LogEntity, maxCount: Int): Boolean {
        val count = getLogCount()
        return if (count < maxCount) {
            insert(log)
            true
        } else {
            false
        }
    }

    /**
     * Returns how many rows were actually removed, which can be fewer than ids.size if some ids no
     * longer exist.
     */
    @Query("DELETE FROM sdk_logs WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>): Int
}
