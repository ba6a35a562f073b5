package com.fenvozo.log.game

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.log.LogSender
import com.fenvozo.log.game.database.GameLogDao
import com.fenvozo.log.game.database.GameLogData
import com.fenvozo.log.game.database.GameLogDatabase
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GameLogRepository(context: Context) {

    val logTag = GameLogRepository::class.java.simpleName

    val logDao: GameLogDao

    val sending = AtomicBoolean(false)

    val logUrlKey = "game_log_url"
    val defaultLogUrl = "https://logs.example/multiline/std_app"
    val minimumFireCountKey = "minimum_game_log_fire_count"

    init {
        val db = GameLogDatabase.getDatabase(context)
        logDao = db.gameLogDao()
    }

    // Stores the log and sends the queue once it reaches the configured fire count (clamped to 1..50).
    fun saveLog(context: Context, log: String) {
        val data = GameLogData.from(context, log)
        try {
            logDao.insert(data)
            val logCount = logDao.getLogCount()
            val fireCount = Constants[minimumFireCountKey, 50].coerceIn(1, 50)
            if (logCount >= fireCount) {
                sendLog(context)
            }
        } catch (ex: Exception) {
            Logger.trace(LogLevel.ERROR, "$logTag.saveLog", exception = ex)
        }
    }

    // Sends stored logs in batches, deleting each batch after a successful send, until none remain or a send fails.
    fun sendLog(context: Context) {
        // Returns early while another send loop has the flag set.
        if (!sending.compareAndSet(false, true)) return

        try {

        val logCount = logDao.getLogCount()
        if (logCount == 0) {
            return
        }

        var isTryAgain: Boolean
        do {
            // Re-read on every pass, so the batch size follows configuration changes; a configured
            // 0 becomes 1 and 200 becomes 50.
            val fireCount = Constants[minimumFireCountKey, 50].coerceIn(1, 50)
            val result = logDao.getLogData(fireCount)
            if (result.isNullOrEmpty()) {
                return
            }

            // send gameLog(= gameLogData.getData())
            val stringArray = JSONArray()
            for (logData in result) {
                try {
                    stringArray.put(JSONObject(logData.getData(context)))
                } catch (je: JSONException) {
                    // Nothing to do
                }
            }

            // When no row in the batch parses, those rows are deleted, so they can't stall the queue.
            if (stringArray.length() == 0) {
                logDao.delete(result)
                isTryAgain = true
                continue
            }

            val logUrl = Constants[logUrlKey, defaultLogUrl]
            // A failed send ends the loop and keeps the batch stored for the next call.
            isTryAgain = LogSender.send(context, logUrl, stringArray).isSuccessful
            if (isTryAgain) {
                // Deletes the whole batch, including rows left out of the payload because their
                // data did not parse as JSON.
                logDao.delete(result)
            }
        } while (isTryAgain)
        } finally {
            sending.set(false)
        }
    }
}
