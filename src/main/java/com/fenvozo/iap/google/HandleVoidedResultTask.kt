/*
 * Binds one Result to a callback as a no-argument task, so the call can be posted to the UI
 * thread.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result

internal class HandleVoidedResultTask(private val callback: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
