package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Captures result and list so the callback can run later.
 */
internal class ListResultCallback(
    private val callback: (Result, List<*>) -> Unit,
    private val result: Result,
    private val list: List<*>
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, list)
    }
}
