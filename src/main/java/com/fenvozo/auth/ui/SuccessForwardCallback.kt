/*
 * Calls the wrapped listener with success, whatever result arrives, including failures.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class SuccessForwardCallback(private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        listener(Result.successResult)
    }
}
