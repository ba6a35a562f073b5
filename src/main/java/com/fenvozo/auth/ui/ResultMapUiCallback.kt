/*
 * Wraps a result-and-map callback so each call is posted to the UI thread through
 * ResultMapDeliveryRunnable instead of running on the caller's thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class ResultMapUiCallback(
    private val callback: (Result, Map<String, String>)->Unit
) : (Result, Map<String, String>)->Unit {

    override fun invoke(result: Result, map: Map<String, String>) {
        ThreadHelper.runOnUiThread(ResultMapDeliveryRunnable(result, map, callback))
    }
}
