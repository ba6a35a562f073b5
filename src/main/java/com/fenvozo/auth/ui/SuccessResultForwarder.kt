package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Forwards a successful Result to the supplied callback.
 */
class SuccessResultForwarder(private val callback: (Result) -> Unit) : (Result) -> Unit {
    /**
     * Ignores the incoming result; the callback always gets Result.successResult.
     */
    override fun invoke(result: Result) {
        callback(Result.successResult)
    }
}
