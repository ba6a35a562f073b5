/*
 * Adapts a map listener so that each call is posted to the UI thread inside a ResultMapInvoker.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class MapResultUiPoster(private val listener: (Result, Map<String, String>) -> Unit) :
    (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        ThreadHelper.runOnUiThread(ResultMapInvoker(result, map, listener))
    }
}
