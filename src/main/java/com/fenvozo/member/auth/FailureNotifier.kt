/*
 * Restarts play-time tracking by clearing accumulated time, stamping a new start from the
 * elapsed-realtime clock and advancing the sequence, then reports message to the listener.
 */
package com.fenvozo.member.auth

import android.os.SystemClock

internal class FailureNotifier(
    private val message: String
) : () -> Unit {

    override fun invoke() {
        Auth.accumulatedPlayTime = 0L
        Auth.gamePlayStartTime = SystemClock.elapsedRealtime()
        Auth.playTimeSequence = Auth.playTimeSequence + 1
        Auth.playTimeListener?.invoke(mutableMapOf("message" to message))
    }
}
