/*
 * Reports success with the provider's stored map, read when the task runs rather than when it is
 * created.
 */
package com.fenvozo.auth.line

import com.fenvozo.base.result.Result

class SuccessCallbackTask(
    private val listener: (Result, Map<String, String>) -> Unit,
    private val provider: LineProvider
) : () -> Unit {
    override fun invoke() {
        listener(Result.getSuccessResult(), provider.map)
    }
}
