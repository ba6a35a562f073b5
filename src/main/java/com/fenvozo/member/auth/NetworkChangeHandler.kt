package com.fenvozo.member.auth

/**
 * Registered with NetworkObserver, which calls it when a response says the session's token is no
 * longer valid (40103, 40104, 40303, 40304). A refresh timer for that token would only fail, so it
 * is stopped.
 */
internal object NetworkChangeHandler : () -> Unit {
    override fun invoke() {
        Auth.cancelTokenRefreshTimer()
    }
}
