/*
 * AuthWithdrawHandler uses this to post the stored withdraw result to its callback as a
 * no-argument task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class WithdrawResultDispatcher(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {

    override fun invoke() {
        callback(result)
    }
}
