/*
 * Captures a result and string map and hands both to a callback when invoked as an action.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultMapAction(
    private val result: Result,
    private val map: Map<String, String>,
    private val callback: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, map)
    }
}
