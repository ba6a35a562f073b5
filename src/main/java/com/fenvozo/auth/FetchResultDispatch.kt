/*
 * Binds a fetch result to its callback for later delivery as a no-argument task.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class FetchResultDispatch(
    private val callback: (Result) -> Unit,
    private val result: Result
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
