/*
 * A deferred task that always reports the shared success result with the captured response,
 * whatever status that response carries.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

internal class SuccessResponseCallback(
    private val callback: ((Result, Response?) -> Unit),
    private val response: Response?
) : () -> Unit {
    override fun invoke() {
        callback.invoke(Result.successResult, response)
    }
}
