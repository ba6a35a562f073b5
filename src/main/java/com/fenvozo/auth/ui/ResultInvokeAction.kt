package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Callback forwarder - invokes callback with a result
internal class ResultInvokeAction(private val callback: (Result) -> Unit, private val result: Result) : () -> Unit {
    /**
     * Lets a captured result be delivered later, such as on the UI thread.
     */
    override fun invoke() {
        callback(result)
    }
}
