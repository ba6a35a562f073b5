/*
 * Buffers log strings in a Room table and uploads them in batches. saveLog stores one row and
 * calls sendLog once the stored count reaches sendingLogCount. sendLog reads up to that many rows
 * at a time, wraps the rows that parse as JSON in an array, posts it, and deletes the rows only
 * after a successful send. The sending flag lets only one sendLog run at a time, so a call made
 * during an upload returns at once.
 */
package com.fenvozo.log.platform

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.log.LogRoomDatabase
import com.fenvozo.log.LogSender
import com.fenvozo.log.room.PlatformLogData
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlatformLogRepository(context: Context) {
    private val logDao = LogRoomDatabase.getDatabase(context).logDao()

    private val logPath = "/multiline/std_stove"
    /**
     * Guards sendLog and is cleared in its finally block, so an exception thrown mid-upload cannot
     * leave later uploads blocked.
     */
    private val sending = AtomicBoolean()

    // min 1, max 50
    val sendingLogCount: Int
        get() = Constants.get(
            "minimum_log_fire_count",
            50
        ).coerceIn(1, 50)

    fun saveLog(context: Context, log: String) {
        val stoveLog = PlatformLogData.from(context, log)
        try {
            logDao.insert(stoveLog)

            val logCount = logDao.getLogCount()
            // With the default of 50, inserting the 50th stored row triggers an upload. Insert,
            // count and send errors here are only logged, never rethrown.
            if (logCount >= sendingLogCount) {
                sendLog(context)
            }
        } catch (e: Exception) {
            Logger.trace(LogLevel.ERROR, "PlatformLogRepository.saveLog", exception = e)
        }
    }

    fun sendLog(context: Context) {
        if (!sending.compareAndSet(false, true)) {
            return
        }

        try {

        if (logDao.getLogCount() == 0) {
            return
        }

        // Drains the table batch by batch until it is empty or a send fails. On failure the batch
        // stays stored and is retried by the next call.
        do {
            val logData = logDao.getLogData(sendingLogCount)
            if (logData.isEmpty()) {
                break
            }

            val array = JSONArray().apply {
                logData.forEach {
                    try {
                        put(JSONObject(it.getData(context)))
                    } catch (_: JSONException) {
                        // nothing
                    }
                }
            }

            // Reached only when no row in the batch parsed; those rows are deleted, so they can't
            // stall the queue.
            if (array.length() == 0) {
                logDao.delete(logData)
            } else {
                val url = Constants.get(
                    "log_url",
                    "https://logs.example"
                ) + logPath
                val result = LogSender.send(context, url, array)
                if (result.isSuccessful) {
                    logDao.delete(logData)
                } else {
                    break
                }
            }
        } while (true)
        } finally {
            sending.set(false)
        }
    }
}
