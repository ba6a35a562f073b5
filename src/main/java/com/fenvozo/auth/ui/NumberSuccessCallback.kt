/*
 * Adapts an Int callback to report Result.successResult; the integer is discarded and a null
 * callback means no call.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class NumberSuccessCallback(private val callback: ((Result) -> Unit)?) : (Int) -> Unit {
    override fun invoke(it: Int) {
        callback?.invoke(Result.successResult)
    }
}
