/*
 * Wraps a result-and-map callback so that each call is handed to ThreadHelper.runOnUiThread as a
 * MapResultDispatchTask holding the result, the map and the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class ResultMapDispatcher(
    private val callback: (Result, Map<String, String>) -> Unit,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        ThreadHelper.runOnUiThread(MapResultDispatchTask(result, map, this.callback))
    }
}
