/*
 * Refreshes the log policy once and stores the targeting result in loggingEnabled. While that
 * state is still null, a targeted result saves the buffered temp logs and an untargeted one
 * discards them.
 */
package com.fenvozo.base

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList

import java.util.concurrent.CancellationException

object UpdatePolicyTask {

    suspend fun run() {
        try {
            // Without a repository the method returns and loggingEnabled stays as it was.
            val repository = Logger.repository ?: return
            val isTargeted = repository.updateLogPolicy()
            Logger.trace(LogLevel.TEST, "Logger.updatePolicy", logTagList(LogTag.CALLBACK), mapOf("target" to isTargeted))
            if (isTargeted) {
                if (Logger.loggingEnabled == null) Logger.saveTempLogs()
            } else {
                if (Logger.loggingEnabled == null) Logger.tempLogList.clear()
                else if (Logger.loggingEnabled == true) Logger.flush()
            }
            Logger.loggingEnabled = isTargeted
        } catch (e: Exception) {
            // Cancellation returns silently, while other failures are traced; in both cases
            // loggingEnabled is left unchanged.
            if (e is CancellationException) return
            Logger.trace(LogLevel.TEST, "Logger.updatePolicy", e = e)
        }
    }
}
