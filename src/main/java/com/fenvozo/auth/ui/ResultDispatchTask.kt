/*
 * Captures a result, a map and a callback so the call can run later, for example when posted to
 * the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultDispatchTask(private val result: Result, private val map:Map<String, String>, private val callback: (Result,Map<String, String>) -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke(result,map)
    }
}
