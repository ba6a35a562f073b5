package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal class UiThreadResultDispatcher internal constructor(private val callback: (Result,Map<String, Any?>) -> Unit) : (Result, Map<String, Any?>) -> Unit {
    override fun invoke(result: Result, map:Map<String, Any?>) {
        ThreadHelper.runOnUiThread(ResultDispatchTask(result,map, callback))
    }
}
