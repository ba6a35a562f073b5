/*
 * Ignores the incoming result and always reports the success result to the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class LambdaSuccessForwarder(val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(Result.successResult)
    }
}
