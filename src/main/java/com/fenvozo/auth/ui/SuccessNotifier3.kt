/*
 * Ignores the incoming result and always reports Result.successResult to the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessNotifier3(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(it: Result) {
        callback(Result.successResult)
    }
}
