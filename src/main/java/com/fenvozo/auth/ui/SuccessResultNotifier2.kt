/*
 * Discards whatever result arrives and passes Result.successResult to the wrapped listener.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessResultNotifier2(private val listener: (Result) -> Unit) :
    (Result) -> Unit {
    override fun invoke(result: Result) {
        listener.invoke(Result.successResult)
    }
}
