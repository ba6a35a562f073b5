/*
 * Ignores the incoming result and always reports Result.successResult, so even a failed result
 * reaches the callback as success.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessResultForwarder2(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(Result.successResult)
    }
}
