/*
 * Turns any result, including a failure, into Result.successResult before calling the wrapped
 * callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessOnlyCallback3(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") result: Result) {
        callback(Result.successResult)
    }
}
