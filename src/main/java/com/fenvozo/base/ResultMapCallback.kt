/*
 * Binds a result and a map to a callback so the call can run later as a no-argument task, as
 * UiThreadDispatcher needs.
 */
package com.fenvozo.base

import com.fenvozo.base.result.Result

internal class ResultMapCallback(
    private val callback: ((Result, Map<*, *>) -> Unit),
    private val result: Result,
    private val map: Map<*, *>
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, map)
    }
}
