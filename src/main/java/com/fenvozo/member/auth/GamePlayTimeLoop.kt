/*
 * Repeatedly waits until the accumulated play time reaches timeSecond, then posts a play-time
 * notice on the UI thread. It exits on coroutine cancellation, on a missing token (play time is
 * reset) or on deactivation (the timer is cancelled).
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.GamePlayTimeLoop(token: AccessToken, timeSecond: Int) {

    var time: Long

    while (true) {

        if (!isActive) {

            break
        }

        if (Auth.isDeactivated || !token.hasToken()) {

            if (!token.hasToken()) {

                Auth.resetGamePlayTime()
            }
            else {

                Auth.cancelGamePlayTimer()
            }

            break
        }

        time = timeSecond - Auth.accumulatedPlayTime

        if (time > 0) {

            delay(1000 * time.toLong())

            if (Auth.isDeactivated || !isActive) {

                // continue goes back to the top so the exit checks run before any notice is
                // posted.
                continue
            }
        }

        val minutes: Int = timeSecond / 60
        // Example: timeSecond 3600 gives 60 minutes, and a sequence of 2 reports 120.
        val playTime: Int = Auth.playTimeSequence * minutes
        var message: String

        try {

            message = Auth.playTimeMessage.replace("%s", playTime.toString())
        }
        catch (e: Exception) {

            message = Auth.playTimeMessage
        }

        ThreadHelper.runOnUiThread(FailureNotifier(message))
    }
}
