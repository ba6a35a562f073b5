/*
 * Forwards the shared success result to the callback whatever result arrives.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultSuccessForwarder(
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(it: Result) {
        callback(Result.successResult)
    }
}
