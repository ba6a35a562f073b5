/*
 * Behaves like SuccessResultAdapter: it drops the Int and passes a success result to the callback
 * if one is set.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessResultCallback(
    private val callback: ((Result) -> Unit)?
) : (Int) -> Unit {

    override fun invoke(view: Int) {
        callback?.invoke(Result.successResult)
    }
}
