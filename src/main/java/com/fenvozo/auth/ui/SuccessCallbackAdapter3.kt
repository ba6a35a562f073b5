/*
 * Wraps a result callback so that whatever result arrives, the outer callback gets the success
 * result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessCallbackAdapter3 internal constructor(private val outerCallback: (Result) -> Unit) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        outerCallback.invoke(Result.successResult)
    }
}
