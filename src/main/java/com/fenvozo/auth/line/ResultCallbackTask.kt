/*
 * Holds a callback together with its result and map, so the call can be posted and run later.
 */
package com.fenvozo.auth.line

import com.fenvozo.base.result.Result

class ResultCallbackTask(
    private val callback: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val map: Map<String, String>
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, map)
    }
}
