/*
 * Deferred call that passes the stored result and detail map to the listener when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultMapInvoker2(
    private val result: Result,
    private val detail: Map<String, String>,
    private val listener: (Result, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        listener.invoke(result, detail)
    }
}
