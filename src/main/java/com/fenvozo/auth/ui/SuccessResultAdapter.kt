/*
 * Ignores the Int argument and reports a success result to the callback, or does nothing when the
 * callback is null.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessResultAdapter(
    private val callback: ((Result) -> Unit)?
) : (Int) -> Unit {

    override fun invoke(view: Int) {
        callback?.invoke(Result.successResult)
    }
}
