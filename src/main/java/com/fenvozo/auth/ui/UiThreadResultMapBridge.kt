/*
 * Hands each result and map to the wrapped callback on the UI thread through a ResultMapInvoker2
 * task, whatever thread called it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class UiThreadResultMapBridge(
    private val callback: (Result, Map<String, String>) -> Unit
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        ThreadHelper.runOnUiThread(ResultMapInvoker2(result, map, callback))
    }
}
