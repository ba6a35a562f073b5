/*
 * Moves delivery of a result and its body onto the UI thread. It wraps both, with the callback, in
 * a DeferredResultCallback passed to ThreadHelper.runOnUiThread, and invoke returns without
 * calling the callback directly.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class UiThreadResultDispatcher2(
    private val callback: (Result, Map<String, String>) -> Unit,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, body: Map<String, String>) {
        ThreadHelper.runOnUiThread(DeferredResultCallback(result, body, callback))
    }
}
