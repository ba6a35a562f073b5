package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Dispatches [callback] with the given [result].
 */
internal class ResultDispatch(private val callback: (Result) -> Unit, private val result: Result) : () -> Unit {
    /**
     * Uses the result captured at construction, not any later value.
     */
    override fun invoke() {
        callback.invoke(result)
    }
}
