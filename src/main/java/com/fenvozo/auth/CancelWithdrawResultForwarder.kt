/*
 * Adapts the handler to the gateway's result callback, passing each result through unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class CancelWithdrawResultForwarder(
    private val dispatch: CancelWithdrawResultHandler
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        dispatch.invoke(result)
    }
}
