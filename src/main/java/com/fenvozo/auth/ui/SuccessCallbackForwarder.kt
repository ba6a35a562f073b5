/*
 * Ignores the incoming result and always passes the shared success result to the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessCallbackForwarder(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        this.callback.invoke(Result.successResult)
    }
}
