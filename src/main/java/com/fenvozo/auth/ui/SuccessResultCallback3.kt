/*
 * Ignores the incoming result and always reports success to the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessResultCallback3(
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(Result.successResult)
    }
}
