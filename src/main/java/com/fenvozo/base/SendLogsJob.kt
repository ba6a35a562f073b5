/*
 * Drains a batch of queued logs to the log sender. The flushInProgress flag lets only one run
 * proceed at a time, and the finally block resets it even if reading or sending throws. Each row
 * is read from its file or its inline content and parsed as JSON. Rows that are empty or fail to
 * parse are deleted along with their files. Once at least one row parses, the whole batch is sent,
 * and then its files and rows are removed.
 */
package com.fenvozo.base

import com.fenvozo.base.log.LogRepository
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.log.room.LogEntity
import org.json.JSONObject

internal class SendLogsJob(private val repository: LogRepository) {
    suspend fun run() {
        if (!Logger.isInitialized) return
        // compareAndSet makes a concurrent run return at once instead of sending the same rows
        // twice.
        if (!repository.flushInProgress.compareAndSet(false, true)) return

        try {
            val storedLogs = repository.logDao.getLogs(repository.flushCount)
            if (storedLogs.isEmpty()) return

            val array = ArrayList<JSONObject>()
            val invalidEntities = mutableListOf<LogEntity>()
            storedLogs.forEach { entity ->
                try {
                    val json = if (entity.filePath != null) {
                        repository.logFileStorage.readLogFromFile(entity.filePath)
                    } else {
                        entity.content
                    }
                    if (json.isNullOrEmpty()) {
                        invalidEntities.add(entity)
                        Logger.trace(
                            level = LogLevel.TEST,
                            tag = "${repository.tag}.sendLog",
                            data = mapOf("log_string" to "empty"),
                        )
                        // return@forEach skips only this row; the loop goes on to the next entity.
                        return@forEach
                    }
                    array.add(JSONObject(json))
                } catch (e: Exception) {
                    Logger.trace(
                        level = LogLevel.TEST,
                        tag = "${repository.tag}.sendLog",
                        data = mapOf("file_path" to entity.filePath),
                        throwable = e,
                    )
                    invalidEntities.add(entity)
                }
            }

            // deleteLogFile is called for every invalid entity, including ones whose filePath is
            // null.
            if (invalidEntities.isNotEmpty()) {
                repository.logDao.deleteByIds(invalidEntities.map { it.id })
                invalidEntities.forEach { entity ->
                    repository.logFileStorage.deleteLogFile(entity.filePath)
                }
            }

            if (array.isNotEmpty()) {
                val sendSuccess = repository.logSender.sendLogs(array)
                if (!sendSuccess) {
                    Logger.trace(
                        level = LogLevel.TEST,
                        tag = "${repository.tag}.sendLog",
                        tags = logTagList("failed"),
                    )
                }
                // Files and rows are removed whether or not sendLogs reported success, so a failed
                // batch is not retried.
                storedLogs.forEach { entity ->
                    repository.logFileStorage.deleteLogFile(entity.filePath)
                }
                repository.logDao.deleteByIds(storedLogs.map { it.id })
            }
        } finally {
            repository.flushInProgress.set(false)
        }
    }
}
