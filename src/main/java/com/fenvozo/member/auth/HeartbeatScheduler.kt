package com.fenvozo.member.auth

import android.content.Context
import kotlinx.coroutines.delay

/**
 * Periodic heartbeat auth log sender. Each tick emits a `heartbeat` log event
 * unless [Auth.isDeactivated] is set.
 */
internal class HeartbeatScheduler(
    /** Seconds between heartbeat events. */
    private val intervalSeconds: Int,
    private val context: Context
) {
    /**
     * Main loop: sleeps [intervalSeconds], checks deactivation status via [Auth.isDeactivated],
     * logs a heartbeat if still active, then repeats indefinitely.
     */
    suspend fun run() {
        // Initial delay before the first heartbeat fires
        delay((intervalSeconds * 1000).toLong())
        // The loop never exits by itself; only cancelling the coroutine stops it, at one of the
        // delay calls.
        while (true) {
            // Skip heartbeat logging when deactivated
            if (!Auth.isDeactivated) {
                // Deactivation is checked on every tick, so while deactivated the loop keeps
                // running and logging resumes once the flag clears.
                Auth.addAuthLog(
                    context = context,
                    event = "heartbeat",
                    isFlush = true
                )
            }
            // Wait for the next interval
            delay((intervalSeconds * 1000).toLong())
        }
    }
}
