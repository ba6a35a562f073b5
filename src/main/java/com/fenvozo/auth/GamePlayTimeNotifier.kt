package com.fenvozo.auth

import com.fenvozo.base.helper.ThreadHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// ************************************************************
//  Play-time notifier coroutine
// ************************************************************

/**
 * Coroutine that periodically shows the play-time message.
 *
 * While the scope is active, the token is present and [Auth.inBackground]
 * is not set, it waits until [remainingSeconds] are reached by
 * [Auth.gamePlayedSeconds], then posts an [AuthErrorNotifier] with the
 * message to the UI thread. Otherwise the play time is reset (no token) or
 * the play-time timer is cancelled, and the loop ends.
 *
 * The message is formatted by substituting [Auth.playTimeStage] times the
 * interval in minutes for `%s` in the [Auth.timeMessage] template.
 */
@PublishedApi
internal class GamePlayTimeNotifier(
    private val token: AccessToken,
    private val remainingSeconds: Int
) {

    suspend fun CoroutineScope.notifyRemainingTime() {
        var notified = false
        while (true) {
            if (!this.isActive) break

            // Background with a token only stops the timer. A missing token also resets the
            // accumulated play time.
            if (Auth.inBackground || !token.hasToken()) {
                if (!token.hasToken()) {
                    // no user/token
                    Auth.resetGamePlayTime()
                    break
                } else {
                    Auth.stopGamePlayTimer()
                    break
                }
            }

            // wait remaining time. After a message the next wait is a whole interval, as the
            // notifier resets the played seconds on the UI thread, maybe not yet.
            val interval = if (notified) remainingSeconds.toLong() else remainingSeconds - Auth.gamePlayedSeconds
            if (interval > 0) {
                delay(interval * 1000L)
                // Going to the background or being cancelled during the wait skips the message,
                // and the next pass ends the loop.
                if (Auth.inBackground || !this.isActive) continue
            }

            // display time message
            val multiply = Auth.playTimeStage
            val message = try {
                // Example: remainingSeconds 3600 and playTimeStage 2 turn "%s" into "120". Integer
                // division drops leftover seconds.
                val t = remainingSeconds / 60
                val s = t * multiply
                Auth.timeMessage.replace("%s", s.toString(), false)
            } catch (e: Exception) {
                Auth.timeMessage
            }
            ThreadHelper.runOnUiThread(AuthErrorNotifier(message))
            notified = true
        }
    }
}
