/*
 * Captures a result and its extras so that a later no-argument call passes both to the stored
 * listener.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class CallbackInvoker(
    private val result: Result,
    private val extras: Map<String, String>,
    private val listener: (Result, Map<String, String>) -> Unit
) : () -> Unit {

    override operator fun invoke() {
        listener(result, extras)
    }
}
