package com.fenvozo.auth

import android.content.Context
import kotlinx.coroutines.delay

// ************************************************************
//  Token refresh coroutine
// ************************************************************

/**
 * Scheduled coroutine that periodically refreshes the SSO access token.
 *
 * Loops while a token exists. On each iteration it waits 80% of the token's
 * lifetime (6 hours are used instead when the lifetime is outside
 * 10 minutes to 72 hours) and refreshes via [AccessToken.refresh]. If the
 * app is in the background or the token is gone, the refresh timer is
 * cancelled.
 */
@PublishedApi
internal class TokenRefreshCoroutine(private val context: Context) {
    suspend fun run() {
        while (true) {
            // A missing token ends the loop. This is checked again before every wait.
            val token = Auth.accessToken ?: break

            val expiresIn = token.expiresIn
            val expire10m = 60 * 10L
            val expire72h = 60 * 60 * 24 * 3L
            // expiresIn is divided by 1000, so it is treated as milliseconds.
            val expireSeconds = expiresIn / 1000

            // Example: a 3600 s lifetime waits 2880 s. A 5-minute or 4-day lifetime falls back to
            // 6 h and waits 17280 s.
            val delaySeconds = if (expire10m <= expireSeconds && expireSeconds <= expire72h) {
                expireSeconds
            } else {
                60 * 60 * 6L
            }

            delay((delaySeconds * 1000 * 0.8).toLong())
            // The background state cancels the timer rather than skipping one round.
            if (Auth.inBackground) {
                Auth.cancelTokenRefreshTimer()
            } else {
                if (token.hasToken()) {
                    token.refresh(context, TokenRefreshFailureHandler)
                } else {
                    Auth.cancelTokenRefreshTimer()
                }
            }
        }
    }
}
