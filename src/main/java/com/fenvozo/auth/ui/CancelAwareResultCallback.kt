package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Hands an email flow's outcome to the caller; any canceled result, close-all included, reaches it
 * as the shared canceledResult.
 */
internal class CancelAwareResultCallback(
    private val result: Result,
    private val map: Map<String, String>,
    private val listener: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        listener(if (result.isCanceled) Result.canceledResult else result, map)
    }
}
