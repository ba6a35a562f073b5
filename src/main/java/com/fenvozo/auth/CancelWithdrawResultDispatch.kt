/*
 * Captures a callback and its result so the delivery can be posted as a no-argument task.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class CancelWithdrawResultDispatch(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
