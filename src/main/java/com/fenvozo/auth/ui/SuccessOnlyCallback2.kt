/*
 * Ignores the incoming result and extra map and calls the wrapped ForwardSuccessCallbackAlt with
 * success instead.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class SuccessOnlyCallback2(private val listener: ForwardSuccessCallbackAlt) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, additionalInfo: Map<String, String>) {
        listener(Result.successResult)
    }
}
