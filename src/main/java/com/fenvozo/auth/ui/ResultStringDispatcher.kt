/*
 * Captures a result and an optional string so the callback can be run later as a no-argument
 * function.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultStringDispatcher(
    private val callback: (Result, String?) -> Unit,
    private val result: Result,
    private val value: String?
) : () -> Unit {

    override fun invoke() {
        callback(result, value)
    }
}
