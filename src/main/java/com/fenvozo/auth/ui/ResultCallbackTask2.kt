/*
 * Holds a result with its callback and delivers that result when invoked with no arguments.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultCallbackTask2(
    private val callback: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        this.callback.invoke(this.result)
    }
}
