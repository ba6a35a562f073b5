/*
 * Adapts a CancelWithdrawalCallback to a (Result) -> Unit function and forwards the Result
 * unchanged.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultForwarder2(private val callback: CancelWithdrawalCallback) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback(result)
    }

}
