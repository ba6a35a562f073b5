/*
 * Refreshes the logging policy in a loop, sleeping for a configured interval between rounds. It
 * stops when the scope is no longer active or the interval is not positive, and it traces any
 * exception instead of rethrowing it.
 */
package com.fenvozo.base

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

object PolicyUpdateLoop {

    suspend fun run(scope: CoroutineScope) {
        try {
            while (true) {
                Logger.updatePolicy()
                // Checked after each update so that a cancelled scope exits before the interval is
                // read.
                if (!scope.isActive) return

                val interval = Constants.get("targeting_interval_sec", 1800)
                // A zero or negative interval makes the refresh run only once.
                if (interval <= 0) return

                // Seconds to milliseconds: the fallback of 1800 becomes 1,800,000 ms, which is 30
                // minutes.
                delay((interval * 1000).toLong())
                if (!scope.isActive) return
            }
        } catch (e: CancellationException) {
            Logger.trace(LogLevel.TEST, "Logger.startPolicyUpdate cancelled")
        } catch (e: Exception) {
            Logger.trace(LogLevel.TEST, "Logger.startPolicyUpdate exception", e = e)
        }
    }
}
