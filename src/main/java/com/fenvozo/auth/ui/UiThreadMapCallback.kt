/*
 * Moves a result-and-data callback onto the UI thread. It wraps the arguments in a CallbackInvoker
 * and hands it to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class UiThreadMapCallback(private val listener: (Result, Map<String, String>) -> Unit) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, data: Map<String, String>) {
        ThreadHelper.runOnUiThread(CallbackInvoker(result, data, listener))
    }
}
