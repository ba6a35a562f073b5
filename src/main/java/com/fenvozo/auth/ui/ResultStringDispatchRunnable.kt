/*
 * Holds a result and a nullable string and, when run, passes both unchanged to the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultStringDispatchRunnable(
    private val callback: (Result, String?) -> Unit,
    private val result: Result,
    private val state: String?
) : () -> Unit {
    override fun invoke() {
        callback(result, state)
    }
}
