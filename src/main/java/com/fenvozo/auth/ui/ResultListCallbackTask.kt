/*
 * Binds a callback to a result and a string list, so the call can run later as a no-argument task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultListCallbackTask(
    private val callback: (Result, List<String>) -> Unit,
    private val result: Result,
    private val items: List<String>
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, items)
    }
}
