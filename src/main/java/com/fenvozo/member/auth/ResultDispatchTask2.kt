/*
 * Captures a listener together with its result and map, so the call can run later, for example
 * when posted to the UI thread.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultDispatchTask2(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val result: Result,
    private val map: Map<String, String>
) : () -> Unit {
    override fun invoke() {
        listener.invoke(result, map)
    }
}
