/*
 * Discards whatever result arrives and reports Result.successResult to the wrapped callback
 * instead.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessResultNotifier(
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        callback(Result.successResult)
    }
}
