/*
 * Wraps a result and its callback as a no-argument task for deferred delivery.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultDispatchTask3(
    private val callback: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
