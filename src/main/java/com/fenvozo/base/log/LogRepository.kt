/*
 * Holds the parts of the log pipeline: encrypted file storage, the Room DAO, the network sender
 * and the formatter. Its suspend entry points run the policy fetch, save and send jobs on the IO
 * dispatcher. Each job is given the repository itself, so it reads fields such as flushCount,
 * maxQueueSize and flushInProgress from here.
 */
package com.fenvozo.base.log

import android.content.Context
import com.fenvozo.base.FetchLoggingPolicyTask
import com.fenvozo.base.SaveLogJob
import com.fenvozo.base.SendLogsJob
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
    internal val tag = "LogRepository"
    internal val logFileStorage: LogFileStorage = LogFileStorage(context)
    internal val logDao: LogDao = SdkLogDatabase.getInstance(context).sdkLogDao()
    internal val logSender: LogSender = LogSender(context.applicationContext)
    internal val logFormatter: LogFormatter = LogFormatter(context)

    /**
     * Mutable so setFlushCount can change the threshold at runtime; maxQueueSize stays fixed at
     * 100.
     */
    internal var flushCount: Int = 50
    internal val maxQueueSize: Int = 100

    internal val flushInProgress = AtomicBoolean()

    /**
     * Queries the row count through the DAO on every call; with the default flushCount of 50, this
     * turns true once 50 logs are stored.
     */
    fun needFlush(): Boolean = logDao.getLogCount() >= flushCount

    fun setFlushCount(count: Int) {
        flushCount = count
    }

    fun setUserInfo(userInfo: JSONObject?) {
        logFormatter.setUserInfo(userInfo)
    }

    suspend fun updateLogPolicy(): Boolean = withContext(Dispatchers.IO) { FetchLoggingPolicyTask(this@LogRepository).run() }

    /**
     * Returns true when the caller should flush (see SaveLogJob).
     */
    suspend fun saveLog(payload: LogPayload): Boolean = withContext(Dispatchers.IO) { SaveLogJob(this@LogRepository, payload).run() }

    /**
     * Sends one batch of stored logs (see SendLogsJob).
     */
    suspend fun sendLog() = withContext(Dispatchers.IO) { SendLogsJob(this@LogRepository).run() }
}
