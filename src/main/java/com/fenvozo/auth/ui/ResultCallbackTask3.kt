/*
 * Captures a callback and a result so the call can run later as a task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultCallbackTask3(
    private val callback: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
