/*
 * Binds a callback and one result into a no-argument task that can be posted.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultCallbackTask(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
