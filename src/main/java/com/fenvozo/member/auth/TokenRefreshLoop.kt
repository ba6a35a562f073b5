package com.fenvozo.member.auth

import android.content.Context
import kotlinx.coroutines.delay

/**
 * Long-running coroutine loop that periodically refreshes the access token.
 * Sleeps for 80% of the token lifetime (6 hours when the lifetime is below 10 minutes
 * or above 3 days), then either refreshes the token or cancels the timer if no token
 * exists or [Auth.isDeactivated] is set.
 */
internal class TokenRefreshLoop(
    private val context: Context
) {
    /**
     * Main loop: sleeps until the next refresh is due, then attempts a token
     * refresh. Exits when there is no access token to refresh.
     */
    suspend fun run() {
        while (true) {
            val token = Auth.accessToken ?: break
            // expiresIn is treated as milliseconds and truncated to whole seconds, e.g. 3,600,500
            // → 3600.
            val seconds = token.expiresIn / 1000
            // Out-of-range lifetimes fall back to 6 hours
            val refreshSeconds = if (seconds in 600L..259200L) seconds else 21600L
            // Example: 3600 s → 2,880,000 ms (48 minutes). The 21600 s fallback → 17,280,000 ms
            // (4.8 hours).
            val refreshMS = (refreshSeconds * 1000 * 0.8).toLong()

            // Wait for refresh period
            delay(refreshMS)

            if (Auth.isDeactivated) {
                Auth.cancelTokenRefreshTimer()
                continue
            }

            // Refresh token
            if (token.hasToken()) {
                // The loop does not wait for this refresh; the next pass reads Auth.accessToken at
                // once to compute its delay.
                token.refresh(context) { result ->
                    if (!result.isSuccessful) {
                        Auth.cancelTokenRefreshTimer()
                    }
                }
            } else {
                Auth.cancelTokenRefreshTimer()
            }
        }
    }
}
