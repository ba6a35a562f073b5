/*
 * Binds a callback to one result so the pair can run later as a no-argument task.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultCallbackRunnable(
    private val callback: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        this.callback.invoke(this.result)
    }
}
