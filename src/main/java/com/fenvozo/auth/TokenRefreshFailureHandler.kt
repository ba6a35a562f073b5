package com.fenvozo.auth

import com.fenvozo.base.result.Result

/**
 * Cancels the token-refresh timer when a token refresh attempt fails.
 */
@PublishedApi
internal object TokenRefreshFailureHandler : (Result) -> Unit {
    override fun invoke(result: Result) {
        // A success needs no action, and the refresh loop keeps its schedule.
        if (!result.isSuccessful) {
            Auth.cancelTokenRefreshTimer()
        }
    }
}
