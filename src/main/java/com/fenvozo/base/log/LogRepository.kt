package com.fenvozo.base.log

import android.content.Context
import com.fenvozo.base.log.formatter.LogFormatter
import com.fenvozo.base.log.model.LogPayload
import com.fenvozo.base.log.room.LogDao
import com.fenvozo.base.log.room.SdkLogDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal class LogRepository(context: Context) {
    private val context: Context = context.applicationContext
    private val logFileStorage: LogFileStorage = LogFileStorage(context)
    private val logDao: LogDao = SdkLogDatabase.getInstance(context).sdkLogDao()
    private val logSender: LogSender = LogSender(context.applicationContext)
    private val logFormatter: LogFormatter = LogFormatter(context)

    private var flushCount: Int = 50
    private val maxQueueSize: Int = 100

    private val flushInProgress = AtomicBoolean()

    fun needFlush(): Boolean = logDao.getLogCount() >= flushCount

    fun setFlushCount(count: Int) {
        flushCount = count
    }

    fun setUserInfo(userInfo: JSONObject?) {
        logFormatter.setUserInfo(userInfo)
    }

    suspend fun updateLogPolicy(): Boolean = withContext(Dispatchers.IO) {
        val requestBody = logFormatter.getTargetTypeLog()

        return@withContext logSender.fetchLoggingPolicy(requestBody)
    }

    /**
     * Returns true when the caller should flush. Nothing is stored once maxQueueSize (100) rows
     * exist. No flush is requested while a send is running. With flushCount 50 and 49 rows stored,
     * the 50th save returns true.
     */
    suspend fun saveLog(payload: LogPayload): Boolean = withContext(Dispatchers.IO) {
        var count = logDao.getLogCount()
        if (count >= maxQueueSize) {
            return@withContext false
        }

        val log = logFormatter.appendDefaultInfo(payload)
        val path = logFileStorage.saveLogFile(log.toString()) ?: return@withContext false

        logDao.insert(LogFile(path = path))

        if (flushInProgress.get()) {
            return@withContext false
        }

        // count was read before the insert, so the new row is added here.
        count += 1

        return@withContext count >= flushCount
    }

    /**
     * An overlapping call returns at once. Each file is sent on its own. Only files that were sent
     * successfully are removed, so the rest are retried on the next flush. Files that cannot be
     * read are skipped.
     */
    suspend fun sendLog() = withContext(Dispatchers.IO) {
        if (flushInProgress.get()) {
            return@withContext
        }

        flushInProgress.set(true)

        val sendingLogFiles = logDao.getLogFiles()
        sendingLogFiles.forEach { logFile ->
            val log = JSONObject(logFileStorage.readLogFromFile(logFile.path) ?: return@forEach)

            if (logSender.sendLogs(listOf(log))) {
                destroy(logFile)
            }
        }

        flushInProgress.set(false)
    }

    /**
     * With outdated true, only the database row is removed and the file stays on disk.
     */
    private fun destroy(logFile: LogFile, outdated: Boolean = false): Boolean {
        logDao.delete(logFile)

        if (outdated.not()) {
            logFileStorage.deleteLogFile(logFile.path)
        }

        return true
    }
}
