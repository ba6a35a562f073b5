/*
 * Sends queued logs, but returns at once if another send already holds the temp-logs mutex.
 */
package com.fenvozo.base

import com.fenvozo.base.log.Logger

object SendLogsTask {

    suspend fun run() {
        if (!Logger.tempLogsMutex.tryLock()) return
        try {
            Logger.repository?.sendLog()
        } finally {
            Logger.tempLogsMutex.unlock()
        }
    }
}
