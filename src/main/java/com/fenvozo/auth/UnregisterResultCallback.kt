/*
 * Adapts a CancelWithdrawalHandler to a plain (Result) -> Unit function by passing each result straight
 * through.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class UnregisterResultCallback(private val callback: CancelWithdrawalHandler) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(result)
    }
}
