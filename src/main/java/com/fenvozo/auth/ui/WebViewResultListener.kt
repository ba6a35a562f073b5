package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * The web page reports from its script thread; the caller hears on the UI thread.
 */
internal class WebViewResultListener(
    private val listener: ((Result, Map<String, String>) -> Unit)?
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        listener?.let { ThreadHelper.runOnUiThread(ResultMapAction(result, map, it)) }
    }
}
