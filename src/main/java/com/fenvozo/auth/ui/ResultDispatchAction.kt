/*
 * Binds a result to a callback as a no-argument function so the call can run later.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ResultDispatchAction(
    private val function: (Result) -> Unit,
    private val result: Result,
) : () -> Unit {
    override fun invoke() {
        function.invoke(result)
    }
}
