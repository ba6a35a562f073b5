/*
 * Replaces any incoming result with the success result before calling the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessResultDelegate internal constructor(private val callback: (Result) -> Unit) : (Result) -> Unit {

    override operator fun invoke(result: Result) {
        callback.invoke(Result.successResult)
    }
}
