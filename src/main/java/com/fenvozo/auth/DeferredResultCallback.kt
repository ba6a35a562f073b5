/*
 * Keeps a callback and a fixed Result so the call can run later with no arguments.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class DeferredResultCallback(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
