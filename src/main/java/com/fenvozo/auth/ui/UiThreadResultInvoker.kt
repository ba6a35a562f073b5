/*
 * Wraps an optional result callback so that each invocation is posted to the UI thread through
 * ThreadHelper. When the callback is null, invoking does nothing.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class UiThreadResultInvoker(private val callback: ((Result, Map<*, *>?) -> Unit)?) :
    (Result, Map<*, *>?) -> Unit {
    override fun invoke(result: Result, data: Map<*, *>?) {
        callback?.let {
            ThreadHelper.runOnUiThread {
                it.invoke(result, data)
            }
        }
    }
}
