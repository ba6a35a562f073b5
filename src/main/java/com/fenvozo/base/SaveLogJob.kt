/*
 * Formats one log payload and queues it in the log table, then returns the repository's flush
 * decision. Strings over 1 MiB go to a file and only the path is stored, and a formatting
 * OutOfMemoryError is replaced by a short placeholder. Inserts that fail or hit the limit are only
 * traced.
 */
package com.fenvozo.base

import com.fenvozo.base.log.LogRepository
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogPayload
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.log.room.LogEntity

internal class SaveLogJob(
    private val repository: LogRepository,
    private val payload: LogPayload,
) {
    /**
     * Returns repository.needFlush() on every path that completes, even when no row was stored.
     */
    suspend fun run(): Boolean {
        val builder = repository.logFormatter.create(payload.toJSONObject())

        val log = try {
            builder.toString()
        } catch (e: OutOfMemoryError) {
            Logger.trace(
                LogLevel.TEST,
                "${repository.tag}.saveLog",
                data = mapOf("log_string" to "OOM"),
            )
            "Log is too large to process"
        }

        // Counted in UTF-8 bytes, not chars: 600,000 three-byte characters are 1,800,000 bytes and
        // go to a file.
        val sizeInBytes = log.toByteArray(Charsets.UTF_8).size

        // Logs larger than 1 MiB are written to a file and only the path is stored
        val entity: LogEntity? = if (sizeInBytes > 1048576) {
            val filePath = repository.logFileStorage.saveLogFile(log)
            if (filePath != null) {
                Logger.trace(
                    LogLevel.TEST,
                    "${repository.tag}.saveLog",
                    tags = logTagList("fileLog"),
                    data = mapOf("log_name" to payload.name),
                )
                LogEntity.create(filePath = filePath, timestamp = System.currentTimeMillis())
            } else {
                // A null path from saveLogFile drops the log without writing any row.
                null
            }
        } else {
            LogEntity.create(content = log, timestamp = System.currentTimeMillis())
        }

        if (entity == null) return repository.needFlush()

        try {
            // A false result means the table already holds maxQueueSize rows; the log is then
            // discarded, not retried.
            val inserted = repository.logDao.insertIfBelowLimit(entity, repository.maxQueueSize)
            if (!inserted) {
                Logger.trace(
                    LogLevel.TEST,
                    "${repository.tag}.saveLog",
                    data = mapOf("reason" to "Max log count (100) reached"),
                )
            }
        } catch (e: Exception) {
            Logger.trace(
                LogLevel.TEST,
                "${repository.tag}.saveLog",
                data = mapOf(
                    "reason" to "Room insert failed",
                    "log_size" to log.length,
                ),
                throwable = e,
            )
        }

        return repository.needFlush()
    }
}
