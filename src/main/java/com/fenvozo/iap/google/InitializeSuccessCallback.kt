/*
 * Adapts a (Result, list) callback to initialization; it ignores both arguments, even an error
 * result, and reports success to the initialize handler.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.result.Result

internal class InitializeSuccessCallback(private val initHandler: InitializeHandler) : (Result, List<Any?>) -> Unit {
    override fun invoke(result: Result, list: List<Any?>) {
        initHandler(Result.successResult)
    }
}
