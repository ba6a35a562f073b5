/*
 * Waits until the constants report that they are initialized, then marks the logger ready, starts
 * policy updates and sets the flush queue size.
 */
package com.fenvozo.base

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger

import kotlinx.coroutines.flow.first

object LoggerInitializer {

    suspend fun run() {
        // Suspends until the flow emits true, because this predicate skips false values.
        Constants.isInitialized.first(BooleanPassThrough)
        Logger.isInitialized = true
        Logger.startPolicyUpdate()
        Logger.repository?.flushCount = Constants.get("sdk_log_flush_queue_size", 50)
    }
}
