/*
 * Delivers a stored result to an optional callback; nothing happens when the callback is null.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ResultCallbackDispatch(
    private val callback: ((Result) -> Unit)?,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback?.invoke(result)
    }
}
