/*
 * Holds a result and a list and, when run, hands both to the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultListDispatchRunnable(
    private val callback: (Result, List<*>) -> Unit,
    private val result: Result,
    private val list: List<*>
) : () -> Unit {
    override fun invoke() {
        callback(result, list)
    }
}
