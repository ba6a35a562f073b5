/*
 * Reports success with no provider and then clears the pending provider; CallbackDispatcher uses
 * it for result code 2.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result

internal class SuccessNullResultRunner(private val callback: ((Result, GPGProvider?) -> Unit)): () -> Unit {
    override fun invoke() {
        callback(Result.successResult, null)
        GPGProvider.pendingProvider = null
    }
}
