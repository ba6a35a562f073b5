/*
 * Stores serialized game logs in a local database and uploads them in batches. saveLog inserts one
 * row and starts a send once the row count reaches GameLog.batchSize. sendLog reads batches, drops
 * rows that cannot be parsed, and posts the rest through GameLogSender, deleting a batch only when
 * the send succeeds. The sending flag lets one send loop run at a time.
 */
package com.fenvozo.log.game.repository

import android.content.Context
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.log.game.GameLog
import com.fenvozo.log.game.database.GameLogDao
import com.fenvozo.log.game.database.GameLogData
import com.fenvozo.log.game.database.GameLogDatabase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal class GameLogRepository(
    context: Context,
    private val api: GameLogSender
) {

    private val sending = AtomicBoolean()
    private val dao: GameLogDao = GameLogDatabase.getDatabase(context).gameLogDao()

    fun saveLog(context: Context, log: String) {
        val logData = GameLogData.from(context, log)
        try {
            // Once 1000 rows are stored, every row is deleted before the new one goes in, so the
            // table holds at most 1000 rows.
            if (dao.getLogCount() >= 1000) {
                com.fenvozo.base.log.Logger.trace(
                    LogLevel.TEST,
                    "GameLogRepository.saveLog",
                    message = mapOf("message" to "DB count exceeded 1000, deleting all logs")
                )
                dao.deleteAll()
            }
            dao.insert(logData)

            if (!GameLog.isDisabled && dao.getLogCount() >= GameLog.batchSize) {
                sendLog(context)
            }
        } catch (e: Exception) {
            // Database and send exceptions are logged at ERROR and not rethrown to the caller.
            com.fenvozo.base.log.Logger.trace(LogLevel.ERROR, "GameLogRepository.saveLog", e = e)
        }
    }

    fun sendLog(context: Context, sendAll: Boolean = false) {
        // compareAndSet claims the flag, so a call that arrives while another send holds it
        // returns at once.
        if (GameLog.isDisabled || !sending.compareAndSet(false, true)) return

        if (dao.getLogCount() == 0) {
            sending.set(false)
            return
        }

        try {
        // With batchSize 50 and 120 rows, sendAll false posts 50, then 50, then stops with 20
        // left; sendAll true also posts the last 20.
        do {
            val logList = dao.getLogData(GameLog.batchSize)
            if (logList.isEmpty()) break

            val validLogs = ArrayList<GameLogData>()
            val jsonArray = JSONArray()
            for (dbData in logList) {
                try {
                    val json = JSONObject(dbData.getData(context))
                    jsonArray.put(json)
                } catch (_: JSONException) {
                    // Rows whose stored data does not parse as JSON are collected here and deleted
                    // below, so they are never retried.
                    validLogs.add(dbData)
                }
            }

            if (validLogs.isNotEmpty()) {
                dao.delete(validLogs)
            }

            if (jsonArray.length() == 0) break

            // On failure the batch stays in the database for a later call, and the loop stops.
            val success = api.send(context, jsonArray).isSuccessful
            if (success) {
                dao.delete(logList)
            } else {
                break
            }
        } while (
            if (sendAll) dao.getLogCount() > 0
            else dao.getLogCount() >= GameLog.batchSize
        )
        } finally {
            sending.set(false)
        }
    }
}
