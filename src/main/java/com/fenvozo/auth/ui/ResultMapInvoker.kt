/*
 * Stores a result, a string map and a callback, and calls the callback with both stored values
 * when run.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultMapInvoker(
    private val result: Result,
    private val map: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        this.callback.invoke(this.result, this.map)
    }
}
