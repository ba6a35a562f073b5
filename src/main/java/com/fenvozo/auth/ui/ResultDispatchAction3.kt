/*
 * Captures a callback and a result so the call can run later as a no-argument action.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Result dispatch action
internal class ResultDispatchAction3(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
