package com.fenvozo.auth

import android.content.Context
import kotlinx.coroutines.delay

// ************************************************************
//  Heartbeat coroutine
// ************************************************************

/**
 * Heartbeat coroutine that periodically logs heartbeat events.
 *
 * Loops until cancelled. It first waits [intervalSeconds], then emits a
 * heartbeat log entry via [Auth.addAuthLog] unless the app is in the
 * background, and waits [intervalSeconds] again.
 */
@PublishedApi
internal class HeartbeatCoroutine(
    private val intervalSeconds: Int,
    private val context: Context
) {
    suspend fun run() {
        // The first heartbeat comes one full interval after start, not immediately.
        delay((intervalSeconds * 1000).toLong())
        while(true) {
            // The background state only skips the log entry. The loop keeps running until the
            // coroutine is cancelled.
            if (!Auth.inBackground) {
                Auth.addAuthLog(this@HeartbeatCoroutine.context, "heartbeat", null,null, null, true)
            }

            delay((intervalSeconds * 1000).toLong())
        }
    }
}
