/*
 * Stateless singleton callback that stops the auth token refresh timer.
 */
package com.fenvozo.auth

internal object TokenRefreshCanceller : () -> Unit {
    override fun invoke() {
        Auth.cancelTokenRefreshTimer()
    }
}
