/*
 * Adapts an Int callback into a success report. The Int is ignored and success is always sent.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessCallbackAdapter2(
    private val callback: (Result) -> Unit
) : (Int) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") i: Int) {
        callback.invoke(Result.successResult)
    }
}
