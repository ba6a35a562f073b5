/*
 * Captures a cancellation result with its callback so that both can run later as a no-argument
 * task.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

class CancelWithdrawalRunner(val callback: (Result) -> Unit, val result: Result) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
