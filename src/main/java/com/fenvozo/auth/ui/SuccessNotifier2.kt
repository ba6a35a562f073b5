/*
 * Ignores the numeric argument and always reports Result.successResult to the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessNotifier2(
    private val callback: (Result) -> Unit,
) : (Number) -> Unit {
    override fun invoke(p1: Number) {
        callback.invoke(Result.successResult)
    }
}
