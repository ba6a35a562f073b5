/*
 * Resets Auth's played-seconds counter and start timestamp, advances the play-time stage by one,
 * then sends this message to any play-time listener.
 */
package com.fenvozo.auth

import android.os.SystemClock

internal class AuthErrorNotifier(
    private val message: String
) : () -> Unit {
    override fun invoke() {
        Auth.gamePlayedSeconds = 0
        Auth.gamePlayedTimestamp = SystemClock.elapsedRealtime()
        Auth.playTimeStage += 1

        Auth.playTimeListener?.invoke(mutableMapOf("message" to message))
    }
}
