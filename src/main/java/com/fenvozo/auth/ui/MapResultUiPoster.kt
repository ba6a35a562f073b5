package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class MapResultUiPoster(private val listener: (Result, Map<*, *>) -> Unit) :
    (Result, Map<*, *>) -> Unit {
    override fun invoke(result: Result, map: Map<*, *>) {
        ThreadHelper.runOnUiThread(ResultMapInvoker(result, map, listener))
    }
}
