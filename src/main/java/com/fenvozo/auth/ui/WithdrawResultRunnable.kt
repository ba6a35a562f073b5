/*
 * Pairs a withdraw result with its callback so the call can run later as a no-argument task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class WithdrawResultRunnable(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {

    override fun invoke() {
        callback.invoke(result)
    }
}
