/*
 * Delivers the result to the callback as a copy whose userInfo is replaced by extras, even when
 * extras is null.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultDispatchRunnable(
    private val callback: (Result) -> Unit,
    private val result: Result,
    private val extras: Map<String, String>?
) : () -> Unit {
    override fun invoke() {
        callback.invoke(
            result.copy(
                userInfo = extras
            )
        )
    }
}
