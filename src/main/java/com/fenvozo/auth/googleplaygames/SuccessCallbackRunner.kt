/*
 * Reports success with a new GPGProvider built from the pending one, or null if none is pending,
 * then clears the pending provider.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result

internal class SuccessCallbackRunner(private val callback: ((Result, GPGProvider?) -> Unit)): () -> Unit {
    override fun invoke() {
        val provider = GPGProvider.pendingProvider
        if (provider == null) {
            callback(Result.successResult, null)
        } else {
            // The caller gets a new instance carrying the pending provider's session id and map,
            // not the pending object itself.
            val gpgProvider = GPGProvider(provider.sessionId)
            gpgProvider.map = provider.map
            callback(Result.successResult, gpgProvider)
        }
        GPGProvider.pendingProvider = null
    }
}
