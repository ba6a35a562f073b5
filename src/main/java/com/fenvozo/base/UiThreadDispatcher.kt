/*
 * Wraps each result and map in a ResultMapCallback and posts it through ThreadHelper, so the
 * wrapped callback runs on the UI thread rather than on the caller's thread.
 */
package com.fenvozo.base

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class UiThreadDispatcher(private val callback: ((Result, Map<*, *>) -> Unit)) :
    (Result, Map<*, *>) -> Unit {
    override fun invoke(result: Result, map: Map<*, *>) {
        ThreadHelper.runOnUiThread(ResultMapCallback(callback, result, map))
    }
}
