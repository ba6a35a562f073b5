/*
 * Moves a result-and-map callback onto the UI thread by wrapping each call in a ResultDispatchTask
 * and handing it to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class UiThreadResultDispatcher internal constructor(private val callback: (Result,Map<String, String>) -> Unit) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map:Map<String, String>) {
        ThreadHelper.runOnUiThread(ResultDispatchTask(result,map, callback))
    }
}
