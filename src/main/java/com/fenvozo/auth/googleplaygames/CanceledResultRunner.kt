/*
 * Reports cancellation with no provider, then clears the shared pending provider so a later flow
 * starts empty.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.result.Result

internal class CanceledResultRunner(private val callback: ((Result, GPGProvider?) -> Unit)): () -> Unit {
    override fun invoke() {
        callback(Result.canceledResult, null)
        GPGProvider.pendingProvider = null
    }
}
