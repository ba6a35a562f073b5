/*
 * Ignores the Int it receives and reports success; a null callback makes it a no-op.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class IntSuccessCallback2(private val callback: ((Result) -> Unit)?) : (Int) -> Unit {
    override fun invoke(value: Int) {
        callback?.invoke(Result.successResult)
    }
}
