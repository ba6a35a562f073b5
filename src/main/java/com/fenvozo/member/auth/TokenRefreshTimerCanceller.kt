package com.fenvozo.member.auth

/**
 * Callback that cancels the token refresh timer.
 */
internal object TokenRefreshTimerCanceller : () -> Unit {
    /**
     * As a stateless object, one instance can be passed wherever a () -> Unit is expected.
     */
    override operator fun invoke() {
        Auth.cancelTokenRefreshTimer()
    }
}
