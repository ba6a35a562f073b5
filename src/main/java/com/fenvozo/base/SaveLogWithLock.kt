/*
 * Saves a log payload under the logger's save mutex and flushes when the repository returns true.
 */
package com.fenvozo.base

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogPayload

import kotlinx.coroutines.sync.withLock

object SaveLogWithLock {

    suspend fun save(payload: LogPayload) {
        var flush = false
        Logger.saveMutex.withLock {
            flush = Logger.repository?.saveLog(payload) == true
        }
        // The flush runs after the lock is released, not while the save mutex is held.
        if (flush) Logger.flush()
    }
}
