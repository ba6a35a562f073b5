/*
 * Discards the Int it receives and reports a success result to the optional callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class IntToSuccessForwarder(
    private val callback: ((Result) -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        callback?.invoke(Result.successResult)
    }
}
