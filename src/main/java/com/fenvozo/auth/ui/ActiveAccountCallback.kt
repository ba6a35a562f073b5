/*
 * Wraps a result callback and forwards every result to it unchanged.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ActiveAccountCallback(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(result)
    }
}
