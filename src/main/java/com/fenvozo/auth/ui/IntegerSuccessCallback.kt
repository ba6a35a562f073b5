/*
 * Adapts an Int callback to report Result.successResult; the integer is ignored, and a null
 * wrapped callback makes it do nothing.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class IntegerSuccessCallback(private val callback: ((Result) -> Unit)?) : (Int) -> Unit {
    override fun invoke(it: Int) {
        callback?.invoke(Result.successResult)
    }
}
